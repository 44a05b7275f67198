/*
 * Immutable poem record: the constructor sets all five text fields and only getters follow. Being
 * Serializable lets a whole poem travel as an intent extra.
 */
package org.vv.vo;

import java.io.Serializable;

/**
 * 一首诗：content 与 desc 为 HTML，各行以 "<br />" 连接；py 为 字(pin1) 形式的拼音，标点不带拼音。
 */
public class Poem implements Serializable {
	/**
	 * A fixed id keeps a poem written into an intent readable by this class without relying on a
	 * computed one.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String author;
	private String content;
	private String py;
	private String desc;

	public Poem(String title, String author, String content, String py, String desc) {
		this.title = title;
		this.author = author;
		this.content = content;
		this.py = py;
		this.desc = desc;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getContent() {
		return content;
	}

	public String getPy() {
		return py;
	}

	public String getDesc() {
		return desc;
	}
}
