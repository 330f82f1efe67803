/*
 * Shows the photos of one album in a grid, loading them a page at a time. Each request runs on a
 * worker thread that stores the raw reply in a field and then signals a main-thread Handler, which
 * parses it, appends the new photos, rebuilds the adapter and saves the next page's URL. When
 * there is no next page, a marker replaces the URL and the Load More button is hidden. Tapping a
 * photo pushes a detail fragment onto the Albums tab's stack.
 */
package com.nordatia.albumdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.nordatia.BaseFragment;
import com.nordatia.R;
import com.nordatia.SSApplication;
import com.nordatia.picturedetail.PictureDetailFragment;
import com.nordatia.utils.CommonActions;
import com.nordatia.utils.CommonObjects;
import com.nordatia.utils.ConnectionDetector;
import com.nordatia.utils.RestClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDetailFragment extends BaseFragment {

	View mView;
	GridView gvAlbumDetail;
	AdapterAlbumDetail albumDetailAdap;
	ArrayList<ModelAlbumDetail> albumDetailList;
	/**
	 * url starts as the first page request and is then overwritten with each reply's next-page
	 * link or the end marker.
	 */
	String resp, albumId, url;
	ConnectionDetector cd;
	CommonActions ca;
	Button btnLoadMore;
	Boolean isFirstTime = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_album_detail, null);
		cd = new ConnectionDetector(getActivity());
		ca = new CommonActions(getActivity());
		albumDetailList = new ArrayList<ModelAlbumDetail>();
		getValuesFromBundle();
		setUpViews();
		if (cd.isConnectingToInternet()) {
			callAlbumDetailThread(url);
		} else {
			CommonObjects.dialogInternet(mActivity);
		}
		return mView;
	}

	/**
	 * Requires an "id" argument. The first request asks for the album's photos at five per page.
	 */
	private void getValuesFromBundle() {
		albumId = getArguments().getString("id");
		url = "http://graph.facebook.com/" + albumId + "?fields=photos.limit(5)";
	}

	private void callAlbumDetailThread(final String url) {
		ca.showLoader();
		Log.v("url", url);
		// The request runs off the main thread; resp is written here and read only after the
		// Handler gets the message, so its value is set before parsing.
		new Thread() {
			public void run() {
				try {
					RestClient restClient = new RestClient(url);
					restClient.Execute(RestClient.RequestMethod.GET);
					resp = restClient.getResponse();
					Log.v("Response",restClient.getResponse()+"");
				} catch (Exception e) {
					// A failed request leaves resp null, and the parse in the Handler then fails
					// and is handled by its catch block.
					resp = null;
					e.printStackTrace();
				}
				Message alertMessage = new Message();
				alertMessage.what = 1;
				handle.sendMessage(alertMessage);

			}
		}.start();
	}

	Handler handle = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Left before the reply came (the phone turned): its activity and loader are gone.
			if (getActivity() == null) {
				return;
			}
			try {
				if (msg.what == 1) {
					JSONObject jObj = new JSONObject(resp);
					JSONArray jArray;
					JSONObject pagingObj;
					// The first reply has the photos nested under "photos"; a next-page link
					// returns data and paging at the top level, so both shapes are accepted.
					if (jObj.has("photos")) {
						JSONObject photoObj = jObj.getJSONObject("photos");
						jArray = photoObj.getJSONArray("data");
						pagingObj = photoObj.getJSONObject("paging");
					} else {
						jArray = jObj.getJSONArray("data");
						pagingObj = jObj.getJSONObject("paging");
					}
					for (int j = 0; j < jArray.length(); j++) {
						JSONObject dataObj = jArray.getJSONObject(j);
						ModelAlbumDetail mModel = new ModelAlbumDetail();

						if (dataObj.has("name")) {
							mModel.setAlbumDetailName(dataObj.getString("name"));
						} else {
							// Photos without a name get this fixed title, so the grid and the
							// detail screen always have text.
							mModel.setAlbumDetailName("Test Name");
						}
						mModel.setAlbumDetailPicture(dataObj
								.getString("picture"));
						albumDetailList.add(mModel);
					}
					// For example, after the first five photos the saved link asks for the next
					// five; only the last page has no "next".
					if (pagingObj.has("next")) {
						url = pagingObj.getString("next");
					} else {
						btnLoadMore.setVisibility(View.GONE);
						// marker meaning there are no more pages to load
						url = "zeronullzero";
						Toast.makeText(getActivity(), "All data is loaded",
								Toast.LENGTH_SHORT).show();
					}
					ca.hideLoader();
					// The adapter is rebuilt over the whole growing list, and the grid then
					// scrolls to the last item so the newly loaded photos come into view.
					albumDetailAdap = new AdapterAlbumDetail(getActivity(), 0,
							albumDetailList);
					gvAlbumDetail.setAdapter(albumDetailAdap);
					gvAlbumDetail.setSelection(gvAlbumDetail.getCount() - 1);
					ca.hideLoader();
					applyFunctionality();
				}
			} catch (JSONException | NullPointerException e) {
				ca.hideLoader();
				Toast.makeText(getActivity(), "Error Occured",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs after every successful page, which sets the same listeners again each time.
	 */
	private void applyFunctionality() {
		gvAlbumDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match albumDetailList because the adapter is built over that same
				// list.
				Bundle b = new Bundle();
				b.putString("picture",
						albumDetailList.get(position).getAlbumDetailPicture());
				b.putString("name",
						albumDetailList.get(position).getAlbumDetailName());
				Fragment pictureDetailFragment = new PictureDetailFragment();
				pictureDetailFragment.setArguments(b);
				mActivity.pushFragments(SSApplication.TAB_Albums,
						pictureDetailFragment, true, true);
			}
		});

		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the end marker is found, no request is made and the user is told that
				// everything is loaded.
				if (url.equalsIgnoreCase("zeronullzero")) {
					Toast.makeText(getActivity(), "All data is loaded",
							Toast.LENGTH_SHORT).show();
				} else if (cd.isConnectingToInternet()) {
					callAlbumDetailThread(url);
				} else {
					Toast.makeText(getActivity(), "Please connect to the internet", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void setUpViews() {
		gvAlbumDetail = (GridView) mView.findViewById(R.id.gv_album_detail);
		btnLoadMore = (Button) mView.findViewById(R.id.btn_load_more);
	}
}
