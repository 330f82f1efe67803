package com.nordatia.albums;

/**
 * Holds one album's id, name and cover photo URL for the album grid.
 */
public class ModelAlbums {

	/**
	 * Each field is null until its setter runs. The getters return whatever was last set, without
	 * any check.
	 */
	private String albumId;
	private String albumName;
	private String albumPhoto;

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getAlbumPhoto() {
		return albumPhoto;
	}

	public void setAlbumPhoto(String albumPhoto) {
		this.albumPhoto = albumPhoto;
	}

}
