package com.evletix.originalring.model;

/** A banner: its image's name, its title and its link ("" for none). */
public class t {

	private String a, b, d;

	public t(String image, String title, String link) {
		a = image;
		b = title;
		d = link;
	}

	public String a() {
		return a;
	}

	public String b() {
		return b;
	}

	public String d() {
		return d;
	}
}
