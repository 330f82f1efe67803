/*
 * Shows the shop's albums in a grid, fetched from a paged JSON listing. When a connection is
 * found, onCreateView starts a background request; the worker thread stores the body in the shared
 * resp field and posts message 1 to the handler, which parses it on the main thread, appends
 * albums to albumList and, while the reply names a next page, starts another request for that
 * page. Only after the last page is the adapter set and item clicks wired, so a tap opens the
 * detail fragment with that album's id.
 */
package com.nordatia.albums;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.nordatia.BaseFragment;
import com.nordatia.R;
import com.nordatia.SSApplication;
import com.nordatia.albumdetail.AlbumDetailFragment;
import com.nordatia.utils.CommonActions;
import com.nordatia.utils.CommonObjects;
import com.nordatia.utils.ConnectionDetector;
import com.nordatia.utils.RestClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumFragment extends BaseFragment {

	ArrayList<ModelAlbums> albumList;
	AdapterAlbum albumAdap;

	/** Variables */
	View mView;
	ConnectionDetector cd;
	CommonActions ca;
	String resp;

	/** Views */
	GridView gvAlbum;
	
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_album, null);
        
        cd = new ConnectionDetector(getActivity());
        ca = new CommonActions(getActivity());
        // albumList is created once here and keeps growing across pages; the adapter later wraps
        // this same list.
        albumList = new ArrayList<ModelAlbums>();
        setUpViews();
        
        if (cd.isConnectingToInternet()) {
        	callAlbumThread("http://graph.facebook.com/example.shop/albums?fields=id,name,cover_photo");
        } else {
        	CommonObjects.dialogInternet(mActivity);
        }
        
        return mView;
    }
    
    private void callAlbumThread(final String url){
    	ca.showLoader();
		new Thread() {
			public void run() {
				try {
					RestClient restClient = new RestClient(url);
					restClient.Execute(RestClient.RequestMethod.GET);
					// Set to null if the request throws; the handler's JSONObject constructor then
					// fails and its catch shows the error toast.
					resp = restClient.getResponse();
					Log.v("Response",restClient.getResponse() + "");
				} catch (Exception e) {
					resp = null;
					e.printStackTrace();
				}
				Message alertMessage = new Message();
				alertMessage.what = 1;
				// resp is written before the message is sent, so the handler reads the finished
				// reply on the main thread.
				handle.sendMessage(alertMessage);
			}
		}.start();
	}
	
	/** Handler which sets the UI after doing some work on background thread */
    Handler handle = new Handler(){

		public void handleMessage(Message msg) {
			// Left before the reply came (the phone turned): its activity and loader are gone.
			if (getActivity() == null) {
				return;
			}

			switch (msg.what) {
			case 1:
				try {
					JSONObject jObj = new JSONObject(resp);
					JSONArray jArray = jObj.getJSONArray("data");
					
					for (int i = 0; i < jArray.length(); i++) {
						
						JSONObject dataObj = jArray.getJSONObject(i);
						ModelAlbums mModel = new ModelAlbums();
						
						// Only albums with a cover photo are listed
						if (dataObj.has("cover_photo")) {
							mModel.setAlbumPhoto(SSApplication.getImageUrl(dataObj.getString("cover_photo")));
							mModel.setAlbumId(dataObj.getString("id"));
							mModel.setAlbumName(dataObj.getString("name"));
							
							albumList.add(mModel);
						}
					}
					
					// A reply without a paging object throws here, and the catch shows the error
					// toast with no grid set, even if albums were already collected.
					JSONObject pagingObj = jObj.getJSONObject("paging");
					
					// Example: page one holds three albums, two with cover_photo, plus a next
					// link, so albumList has two and a new request starts; page two adds one and
					// has no next, so the grid gets three.
					if (pagingObj.has("next")) {
						// Hidden here because callAlbumThread shows it again at once for the next
						// page.
						ca.hideLoader();
						callAlbumThread(pagingObj.getString("next"));
						return;
					} else {
						albumAdap = new AdapterAlbum(getActivity(), 0, albumList);
						gvAlbum.setAdapter(albumAdap);
						
					}
					
					ca.hideLoader();
					
					// Wired only here, so the grid takes clicks only once the final page is shown.
					applyFunctionality();
					
				} catch (JSONException | NullPointerException e) {
					ca.hideLoader();
					Toast.makeText(getActivity(), "Error Occured", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
     * Applies functionality to all views for this fragment.
     */
    private void applyFunctionality() {
        
    	gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				// position indexes albumList directly because the adapter shows that same list in
				// the same order.
				b.putString("id", albumList.get(position).getAlbumId());
				Fragment albumDetailFragment = new AlbumDetailFragment();
				albumDetailFragment.setArguments(b);
				mActivity.pushFragments(SSApplication.TAB_Albums, albumDetailFragment, true, true);
			}
		});
    	
    	
    }
    
    /**
     * Assigns fields to variables and other initializations
     */
    private void setUpViews() {
    	
    	gvAlbum = (GridView) mView.findViewById(R.id.gv_album);
    	
    	
    }
}
