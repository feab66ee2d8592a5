package com.galdarix.waterheater.business;

/**
 * Holds exactly six promotion slots, box1 to box6, each with its own getter and setter. All six
 * are null until set.
 */
public class Promotions {
	
	public Promotion getBox1() {
		return box1;
	}
	public void setBox1(Promotion box1) {
		this.box1 = box1;
	}
	public Promotion getBox2() {
		return box2;
	}
	public void setBox2(Promotion box2) {
		this.box2 = box2;
	}
	public Promotion getBox3() {
		return box3;
	}
	public void setBox3(Promotion box3) {
		this.box3 = box3;
	}
	public Promotion getBox4() {
		return box4;
	}
	public void setBox4(Promotion box4) {
		this.box4 = box4;
	}
	public Promotion getBox5() {
		return box5;
	}
	public void setBox5(Promotion box5) {
		this.box5 = box5;
	}
	public Promotion getBox6() {
		return box6;
	}
	public void setBox6(Promotion box6) {
		this.box6 = box6;
	}
	/**
	 * The slots are separate fields rather than a list. Adding a seventh therefore needs a new
	 * field plus accessors, and code cannot loop over the slots.
	 */
	private Promotion box1;
	private Promotion box2;
	private Promotion box3;
	private Promotion box4;
	private Promotion box5;
	private Promotion box6;
	
	
	

}
