/*
 * Sends blocking HTTP GET and POST requests with HttpURLConnection and returns the response body
 * as one string. Both methods turn the parameter map into "key=value&key=value" text with
 * buildQuery. get appends that text to the URL, and post writes it as the request body. Every
 * exception is printed and swallowed, so callers get "" both on failure and on any status other
 * than 200.
 */
package com.lorvelia.social.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class HttpClient {

	public static String get(String url, Map<String, String> params) {
		String result = "";
		BufferedReader in = null;
		try {
			// Params follow a literal "?", so url must not already carry a query when params are given.
			if (params != null && !params.isEmpty()) {
				url += ("?" + buildQuery(params));
			}
			URL realUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) realUrl
					.openConnection();
			// 15 000 ms to connect and 300 000 ms (1000 × 60 × 5) to read; post uses the same
			// limits.
			conn.setConnectTimeout(1000 * 15);
			conn.setReadTimeout(1000 * 60 * 5);
			conn.connect();
			if (conn.getResponseCode() == 200) {
				in = new BufferedReader(new InputStreamReader(conn
						.getInputStream()));
				String line;
				// readLine drops line breaks and the lines are joined directly, so a body of
				// "a\nb" comes back as "ab".
				while ((line = in.readLine()) != null) {
					result += line;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return result;
	}

	public static String post(String url, Map<String, String> params) {
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try {
			URL realUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) realUrl
					.openConnection();
			conn.setConnectTimeout(1000 * 15);
			conn.setReadTimeout(1000 * 60 * 5);
			// Enabling output makes HttpURLConnection switch its default GET to POST and allows
			// getOutputStream to be called.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			out = new PrintWriter(conn.getOutputStream());
			// params must not be null here: buildQuery calls keySet on it, and the resulting
			// exception is caught, so post returns "".
			out.print(buildQuery(params));
			out.flush();
			if (conn.getResponseCode() == 200) {
				in = new BufferedReader(new InputStreamReader(conn
						.getInputStream()));
				String line;
				while ((line = in.readLine()) != null) {
					result += line;
				}
			}
		} catch (Exception e) {
			System.out.println("发送 POST 请求出现异常！" + e);
			e.printStackTrace();
		}
		finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	public static String buildQuery(Map<String, String> params) {
		StringBuffer refParam = new StringBuffer();
		Set<String> keys = params.keySet();
		for (String key : keys) {
			Object val = params.get(key);
			// Keys and values are appended unencoded, and null values print as "null". For {a=1,
			// b=2} the buffer holds "&a=1&b=2", and dropping the first "&" gives "a=1&b=2" in the
			// map's iteration order; an empty map gives "".
			refParam.append("&").append(key + "=").append(val);
		}
		return refParam.toString().replaceFirst("&", "");
	}
}
