package com.pelranor.common;

/**
 * The five string parameters of a login or pay request from the game.
 */
public class ParamInfo {
	public String P1;
	public String P2;
	public String P3;
	public String P4;
	public String P5;

	/**
	 * Values are kept as given, nulls included.
	 */
	public ParamInfo(String p1, String p2, String p3, String p4, String p5) {
		P1 = p1;
		P2 = p2;
		P3 = p3;
		P4 = p4;
		P5 = p5;
	}
}
