/*
 * Holds one order line: six text fields (club name, player name, half or full, quantity, shirt
 * colour, price) plus references to the views that show that line. Each field has a plain getter
 * and setter with no checks, so any field may be null until it is set.
 */
package com.nordatia.placeorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ModelItem {
	/**
	 * Quantity and price are kept as strings, so any code that does arithmetic on them must parse
	 * them first.
	 */
	private String itemClubName,itemPlayerName,itemHalfFull,itemQuantity,itemShirtColor,itemPrice;
	/**
	 * The view fields let a row keep its own title, delete and edit icons, layout and gap view, so
	 * that one row can be updated or removed later.
	 */
	private TextView tvTitle;
	private ImageView ivDel,ivEdit;
	private LinearLayout llCustom;
	private View gapView;
	public LinearLayout getLlCustom() {
		return llCustom;
	}
	public void setLlCustom(LinearLayout llCustom) {
		this.llCustom = llCustom;
	}
	public View getGapView() {
		return gapView;
	}
	public void setGapView(View gapView) {
		this.gapView = gapView;
	}
	public TextView getTvTitle() {
		return tvTitle;
	}
	public void setTvTitle(TextView tv_title) {
		this.tvTitle = tv_title;
	}
	public ImageView getIvDel() {
		return ivDel;
	}
	public void setIvDel(ImageView iv_del) {
		this.ivDel = iv_del;
	}
	public ImageView getIvEdit() {
		return ivEdit;
	}
	public void setIvEdit(ImageView iv_edit) {
		this.ivEdit = iv_edit;
	}
	public String getItemClubName() {
		return itemClubName;
	}
	public void setItemClubName(String itemClubName) {
		this.itemClubName = itemClubName;
	}
	public String getItemPlayerName() {
		return itemPlayerName;
	}
	public void setItemPlayerName(String itemPlayerName) {
		this.itemPlayerName = itemPlayerName;
	}
	public String getItemShirtColor() {
		return itemShirtColor;
	}
	public void setItemShirtColor(String itemShirtColor) {
		this.itemShirtColor = itemShirtColor;
	}
	public String getItemHalfFull() {
		return itemHalfFull;
	}
	public void setItemHalfFull(String itemHalfFull) {
		this.itemHalfFull = itemHalfFull;
	}
	public String getItemPrice() {
		return itemPrice;
	}
	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}
	public String getItemQuantity() {
		return itemQuantity;
	}
	public void setItemQuantity(String itemQuantity) {
		this.itemQuantity = itemQuantity;
	}
	
	
}
