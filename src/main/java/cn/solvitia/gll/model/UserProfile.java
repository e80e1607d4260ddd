package cn.solvitia.gll.model;

/**
 * userId is a boxed Integer, so both it and token stay null until their setters run.
 */
public class UserProfile extends BaseModel {

	// 用户Token
	private String token;

	// 用户编码
	private Integer userId;

	// 用户昵称
	private String nickname;

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return the userId
	 */
	public Integer getUserId() {
		return userId;
	}

	/**
	 * @param nickname the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	
}
