/*
 * Binds album models to grid rows: each row shows the album name and loads the album's cover image
 * URL into its image view, with an animated placeholder until the image arrives, scaled to fill
 * the view and center-cropped.
 */
package com.nordatia.albums;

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

public class AdapterAlbum extends ArrayAdapter<ModelAlbums> {

	Context mContext;
	ArrayList<ModelAlbums> mList;
	LayoutInflater mInflater;

	public AdapterAlbum(Context context, int resource,
			ArrayList<ModelAlbums> objects) {
		// The resource id goes only to the superclass; getView inflates row_album itself, so the
		// value passed here does not pick the row layout.
		super(context, resource, objects);
		mContext = context;
		mList = objects;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation; only their title and image are rebound below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_album, null);
		}

		ImageView ivAlbumIcon = (ImageView) convertView
				.findViewById(R.id.iv_album_icon);
		TextView tvAlbumTitle = (TextView) convertView
				.findViewById(R.id.tv_album_title);
		tvAlbumTitle.setText(mList.get(position).getAlbumName());

		Picasso.with(mContext).load(mList.get(position).getAlbumPhoto()).placeholder(R.drawable.animation).fit().centerCrop().into(ivAlbumIcon);


		return convertView;
	}
}
