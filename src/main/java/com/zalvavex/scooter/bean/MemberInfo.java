/*
 * Plain holder of profile fields, all kept as strings, age and distance included, filled through
 * setters.
 */
package com.zalvavex.scooter.bean;

/**
 * The logged-in user's profile.
 */
public class MemberInfo {

	private String id;
	private String nick;
	private String avatar;
	private String age;
	private String introduce;
	private String sex;
	/**
	 * Kept as text, so no unit or number format is imposed here.
	 */
	private String distance;

	public void setId(String id) {
		this.id = id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
