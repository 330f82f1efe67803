/*
 * Data holder for one album photo, keeping the name shown as its title and the picture URL that
 * the grid and detail screen load.
 */
package com.nordatia.albumdetail;

public class ModelAlbumDetail {

	private String albumDetailName;
	private String albumDetailPicture;

	public String getAlbumDetailName() {
		return albumDetailName;
	}

	public void setAlbumDetailName(String albumDetailName) {
		this.albumDetailName = albumDetailName;
	}

	public String getAlbumDetailPicture() {
		return albumDetailPicture;
	}

	public void setAlbumDetailPicture(String albumDetailPicture) {
		this.albumDetailPicture = albumDetailPicture;
	}

}
