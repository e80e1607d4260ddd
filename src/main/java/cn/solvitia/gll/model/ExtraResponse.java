/*
 * Response whose result-code, message and rc accessors are redirected to its own fields, so the
 * same-named BaseResponse fields stay unset. toString prints only these three values.
 */
package cn.solvitia.gll.model;

public class ExtraResponse extends BaseResponse {

	// 额外的操作信息
	public Session extraInfo;
	
	// 操作结果
	private int resultCode2;

	// 操作结果提示信息
	private String message2;
	
	// 错误编码
	private String rc2;

	@Override
	public void setResultCode(int resultCode) {
		this.resultCode2 = resultCode;
	}
	
	@Override
	public int getResultCode() {
		return resultCode2;
	}

	@Override
	public String getMessage() {
		return message2;
	}

	@Override
	public void setMessage(String message) {
		this.message2 = message;
	}
	
	/**
	 * @return the rc
	 */
	@Override
	public String getRc() {
		return rc2;
	}

	/**
	 * @param rc the rc to set
	 */
	@Override
	public void setRc(String rc) {
		this.rc2 = rc;
	}
	
	@Override
	public String toString(){
		// For example, message "ok", rc "0" and code 1 print resultMsg=ok,_rc=0,resultCode=1.
		return String.format("resultMsg=%s,_rc=%s,resultCode=%d", message2, rc2, resultCode2);
	}
}
