/*
 * Immutable holder for one banner line: image is a drawable name, and an empty link means the
 * banner opens nothing.
 */
package com.evletix.originalring.model;

/** A banner: its image's name, its title and its link ("" for none). */
public class t {

	private String image, title, link;

	public t(String image, String title, String link) {
		this.image = image;
		this.title = title;
		this.link = link;
	}

	public String image() {
		return image;
	}

	public String title() {
		return title;
	}

	public String link() {
		return link;
	}
}
