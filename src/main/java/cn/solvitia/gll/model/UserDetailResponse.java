package cn.solvitia.gll.model;

/**
 * The overrides route accountId, result code, message and rc to this class's own fields. rc starts
 * as "error" and resultCode as 0 until they are set.
 */
public class UserDetailResponse extends BaseResponse {

  // 操作结果
	private int resultCode3 = 0;
	
	// 错误编码
	private String rc3 = "error";

	// 操作结果提示信息
	private String message3;
	
	private String face;
	private String username;
	private String accountId2;
	private String ybtId;
	/**
	 * There is only a setter here; toString is the one reader of isVip.
	 */
	private int isVip;
	private String mobile;
	private String platName;
	private String platImg;
	private String accountName;
	/**
	 * Stored as given; getPwd returns it unchanged.
	 */
	private String pwd;
	/**
	 * Reads accountId2, not the base field; setAccountId writes the same field.
	 */
	@Override
  public String getAccountId() {
  	return accountId2;
  }
	
	@Override
	public void setResultCode(int resultCode) {
		this.resultCode3 = resultCode;
	}

	/**
	 * @param isVip the isVip to set
	 */
	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	/**
	 * @param accountId the accountId to set
	 */
	@Override
	public void setAccountId(String accountId) {
		this.accountId2 = accountId;
	}

	@Override
	public int getResultCode() {
		return resultCode3;
	}

	@Override
	public String getMessage() {
		return message3;
	}

	@Override
	public void setMessage(String message) {
		this.message3 = message;
	}
	
	/**
	 * @return the rc
	 */
	@Override
	public String getRc() {
		return rc3;
	}

	/**
	 * @return the accountName
	 */
	public String getAccountName() {
		return accountName;
	}

	/**
	 * @param rc the rc to set
	 */
	@Override
	public void setRc(String rc) {
		this.rc3 = rc;
	}

	/**
	 * @return the face
	 */
	public String getFace() {
		return face;
	}

	/**
	 * @param accountName the accountName to set
	 */
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * @return the platImg
	 */
	public String getPlatImg() {
		return platImg;
	}

	/**
	 * @param face the face to set
	 */
	public void setFace(String face) {
		this.face = face;
	}

	/**
	 * @return the platName
	 */
	public String getPlatName() {
		return platName;
	}

	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * @return the pwd
	 */
	public String getPwd() {
		return pwd;
	}

	/**
	 * @param platImg the platImg to set
	 */
	public void setPlatImg(String platImg) {
		this.platImg = platImg;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param platName the platName to set
	 */
	public void setPlatName(String platName) {
		this.platName = platName;
	}

	/**
	 * @return the ybtId
	 */
	public String getYbtId() {
		return ybtId;
	}

	/**
	 * @param pwd the pwd to set
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @param ybtId the ybtId to set
	 */
	public void setYbtId(String ybtId) {
		this.ybtId = ybtId;
	}
	
	/**
	 * Lists every field, pwd and mobile included; resultCode3 and isVip are formatted with %d.
	 */
	@Override
	public String toString() {
		return String.format(
				"resultCode=%d,_rc=%s,face=%s,username=%s,accountId=%s,ybtId=%s,isvip=%d,mobile=%s,resultMsg=%s,platName=%s,platImg=%s,accountName=%s,pwd=%s",
				resultCode3, rc3, face, username, accountId2, ybtId, isVip,
				mobile, message3, platName, platImg, accountName, pwd);
	}
}
