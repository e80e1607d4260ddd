/*
 * Pairs a LoginInfo, stored under the name story, with a UserInfo, holding and returning both
 * references.
 */
package cn.solvitia.gll.model;

public class Session extends BaseResponse {
	private LoginInfo story;
	private UserInfo user;
	public void setStory(LoginInfo story) {
		this.story = story;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public LoginInfo getStory() {
		return story;
	}

	public UserInfo getUser() {
		return user;
	}

}
