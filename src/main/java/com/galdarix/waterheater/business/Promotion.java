package com.galdarix.waterheater.business;

/**
 * One box of the offline page. Only html/nonetwork.mustache reads it, through its fields.
 */
public class Promotion {
	String title;
	String descriptor;
	String image;
}
