/*
 * Holds a fixed map from poet name to a short introduction. The map is built once, inside a lazily
 * created shared instance that callers reach through getInstance.
 */
package org.vv.business;

import java.util.HashMap;
import java.util.Map;

/**
 * 诗人简介
 */
public class AuthorUtils {
	private static AuthorUtils instance;
	private Map<String, String> intros = new HashMap<String, String>();

	private AuthorUtils() {
		intros.put("李白", "字太白，号青莲居士，盛唐浪漫主义诗人，被后人誉为“诗仙”。");
		intros.put("王维", "字摩诘，盛唐山水田园诗人，精通诗书画乐，被称为“诗佛”。");
	}

	public static synchronized AuthorUtils getInstance() {
		if (instance == null) {
			instance = new AuthorUtils();
		}
		return instance;
	}

	/**
	 * 返回诗人简介，没有简介时返回 null
	 */
	public String getIntro(String author) {
		// Looks up the exact name, so any name other than the two entries gives null.
		return intros.get(author);
	}
}
