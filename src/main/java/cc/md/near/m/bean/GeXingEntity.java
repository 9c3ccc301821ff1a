/*
 * Holds one posted item: its id, title, like and dislike counts, uploader, time, picture addresses
 * and class id. It has getters and no setters, so other code reads it but never changes it through
 * this class.
 */
package cc.md.near.m.bean;

/**
 * 一条用户发布的内容（网名、签名、头像、图片、说说）
 */
public class GeXingEntity {

	private int id;
	private String name;
	private int zancount;
	private int lowcount;
	private String uploader;
	private String addtime;
	private String uploadicon;
	private String picurl;
	private int oneclass_id;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getZancount() {
		return zancount;
	}

	public int getLowcount() {
		return lowcount;
	}

	public String getUploader() {
		return uploader;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getUploadicon() {
		return uploadicon;
	}

	public String getPicurl() {
		return picurl;
	}

	public int getOneclass_id() {
		return oneclass_id;
	}
}
