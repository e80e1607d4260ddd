/*
 * Fixed pairs of an id and a second integer for 8-bit and 16-bit PCM, readable through two
 * getters.
 */
package cn.solvitia.gll.audio;

public enum PcmFormat {
	PCM_8BIT(1, 3), PCM_16BIT(2, 2);

	private int value;

	private int id;

	private PcmFormat(int id, int value) {
		this.id = id;
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public int getId() {
		return id;
	}
}
