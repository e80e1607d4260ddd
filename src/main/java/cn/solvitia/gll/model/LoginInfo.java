package cn.solvitia.gll.model;

/**
 * 用户登录信息
 * 
 */
public class LoginInfo extends BaseModel {

	/**
	 * 用户名
	 */
	private String userName;

	/**
	 * 密码
	 */
	private String password;
	
	/**
	 * 用户登录的类型
	 */
	private int userType;

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userType the userType to set
	 */
	public void setUserType(int userType) {
		// Any int is stored; no range check is applied.
		this.userType = userType;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		// Kept exactly as given; this model does no trimming or encoding.
		this.password = password;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
