package com.eva.framework.dto;

import java.io.Serializable;

/**
 * Result of a server call: whether it succeeded and the value it returned.
 */
public class DataFromServer implements Serializable
{
	private boolean success = false;
	private Object returnValue = null;

	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public Object getReturnValue()
	{
		return returnValue;
	}

	public void setReturnValue(Object returnValue)
	{
		this.returnValue = returnValue;
	}
}
