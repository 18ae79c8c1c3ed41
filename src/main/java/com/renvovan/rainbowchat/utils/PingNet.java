package com.renvovan.rainbowchat.utils;

import com.renvovan.rainbowchat.bean.PingNetEntity;

import java.net.InetAddress;

/**
 * Measures a host's latency.
 */
public class PingNet
{
	/**
	 * Pings the host (or the host part of a URL) once; the delay in ms, or null when it can't be pinged.
	 */
	public static Long measurePingDelay(String host)
	{
		PingNetEntity entity = new PingNetEntity();
		String h = host.replaceFirst("^[a-zA-Z]+://", "");
		h = h.split("[/:?]")[0];
		try {
			long start = System.nanoTime();
			if (InetAddress.getByName(h).isReachable(3000))
				entity.setPingTime(Math.max(1, (System.nanoTime() - start) / 1000000));
		} catch (Exception e) {
			// not resolvable or not reachable: no time
		}
		return entity.getPingTime();
	}
}
