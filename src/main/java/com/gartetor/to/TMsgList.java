package com.gartetor.to;

import java.util.List;

/**
 * A server answer whose payload is a list: {"result": 1, "msg": [...], "errorMsg": "..."}.
 */
public class TMsgList<T> {
	private int result;
	private List<T> msg;
	private String errorMsg;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<T> getMsg() {
		return msg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
