package cn.solvitia.gll.model;

import java.io.Serializable;

/**
 * <p>
 * Title:来骨碌碌客户端
 * </p>
 * <p>
 * Description: 模型基类
 * </p>
 * 
 */
public class BaseModel implements Serializable {

	/**
	 * Protected, so only subclasses and this package can read it; it is set through setNote.
	 */
	protected String note;

	public void setNote(String note) {
		this.note = note;
	}
}
