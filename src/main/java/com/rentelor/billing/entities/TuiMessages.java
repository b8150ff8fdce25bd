/*
 * Serializable push message with id, title, text, sender and creation date. haspic and picstype
 * tell whether a picture belongs to the message and which file suffix it has.
 */
package com.rentelor.billing.entities;

import java.io.Serializable;

/**
 * 推送消息
 */
public class TuiMessages implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String message;
	private String userid;
	private String created_date;
	private String haspic;//"1" 有图片
	private String picstype;//图片后缀, e.g. ".jpg"

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getUserid() {
		return userid;
	}

	public String getCreated_date() {
		return created_date;
	}

	public String getHaspic() {
		return haspic;
	}

	public String getPicstype() {
		return picstype;
	}
}
