/*
 * Fills a grid with album photos, setting each cell's title text and having Picasso load its
 * picture URL into the image.
 */
package com.nordatia.albumdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.nordatia.R;

import java.util.ArrayList;

public class AdapterAlbumDetail extends ArrayAdapter<ModelAlbumDetail> {

	Context mContext;
	ArrayList<ModelAlbumDetail> mList;
	LayoutInflater mInflater;

	public AdapterAlbumDetail(Context context, int resource,
			ArrayList<ModelAlbumDetail> objects) {
		super(context, resource, objects);
		this.mContext = context;
		this.mList = objects;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows are reused, so the title and image are set again on every call to clear
		// values left from an earlier position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_album_detail, null);
		} 
		ImageView ivAlbumIcon = (ImageView) convertView
				.findViewById(R.id.iv_album_detail_icon);
		TextView tvAlbumTitle = (TextView) convertView
				.findViewById(R.id.tv_album_detail_title);

		tvAlbumTitle.setText(mList.get(position).getAlbumDetailName());
		// Shows the animated placeholder until loading ends, then scales the image to fill the
		// cell, cropping the edges.
		Picasso.with(mContext).load(mList.get(position).getAlbumDetailPicture())
				.placeholder(R.drawable.animation).fit()
				.centerCrop().into(ivAlbumIcon);

		return convertView;
	}

}
