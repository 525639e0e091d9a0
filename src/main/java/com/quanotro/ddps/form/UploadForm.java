/*
 * Builds and sends a multipart/form-data HTTP request and reports the outcome to a Handler as
 * numbered messages. linkServer checks the network, then runs Post on a new thread. Post opens the
 * connection and writes all file parts, then all text fields, then the closing boundary. It reads
 * the reply as UTF-8. setFormList and setFormListHasName turn Uris into FormImage entries by file
 * extension, and the cookie helpers keep cookies in the WebView CookieManager under the key
 * "cookie".
 */
package com.quanotro.ddps.form;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;

import com.quanotro.ddps.model.BaseModel;
import com.quanotro.ddps.utils.L;
import com.quanotro.ddps.utils.SharedPrefsUtils;
import com.quanotro.ddps.utils.ToastUtils;
import com.quanotro.ddps.utils.Utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadForm {

	/**
	 * With the boundary appended, the header becomes
	 * "multipart/form-data;application/x-www-form-urlencoded; boundary=<uuid>".
	 */
	String CONTENT_TYPE = "multipart/form-data"+";application/x-www-form-urlencoded";
	/**
	 * One random boundary per instance: the header, every part and the closing line all reuse it,
	 * so they stay in step.
	 */
	String BOUNDARY = UUID.randomUUID().toString();
	String PREFIX = "--", LINE_END = "\r\n";
	private Context context;
	private Handler handler;
	private BaseModel.ErorrLoadBack erorrLoadBack;
	boolean Key = true;
	public UploadForm(Context context, Handler handler, BaseModel.ErorrLoadBack erorrLoadBack)
	{
		this.erorrLoadBack = erorrLoadBack;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Writes one file part: boundary line, headers, a blank line, the raw bytes, then CRLF. A file
	 * that could not be read (null getData()) is skipped like a null entry.
	 */
	private void addImageContent(FormImage formImage, DataOutputStream output) {
		if (formImage != null && formImage.getData() != null)
		{
			StringBuilder contentBody = new StringBuilder();
			contentBody.append(PREFIX).append(BOUNDARY).append(LINE_END);
			contentBody
					.append("Content-Disposition: form-data; name=\"" + formImage.getFormName() +"\"; filename=\""
							+ formImage.getFileName() + "\"" + LINE_END);
			contentBody.append("Content-Type: " + formImage.getContentType() + LINE_END);
			contentBody.append(LINE_END);
			try
			{
				output.writeBytes(contentBody.toString());
				output.write(formImage.getData(), 0, formImage.getData().length);
				output.writeBytes(LINE_END);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Each value is cast to a list first; a plain String or a number makes that cast fail and is
	 * written as one field in the catch. An empty or null list falls through to a single field as well.
	 */
	private void addFormField(Map<String, Object> params,
			DataOutputStream output) {
		// All text fields are built in one StringBuilder and written in a single call after the
		// loop.
		StringBuilder contentBody = new StringBuilder();
		Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
		while (it.hasNext())
		{

			Entry<String, Object> entry = it.next();
			try {
				// A value is either a list of strings or a single string
				List<String> values =  (List<String>)entry.getValue();
				if(values != null && values.size() >0){
					for (int i= 0;i<values.size(); i++){
						addParam(contentBody, entry.getKey(), values.get(i));
					}
				}else{
					// A null value passes the cast and gives the field body "null". An empty list
					// fails the String cast, so the catch writes "[]".
					addParam(contentBody, entry.getKey(), (String)entry.getValue());
				}


			}catch (Exception e){
				addParam(contentBody, entry.getKey(), String.valueOf(entry.getValue()));
			}

		}

		try
		{
			// An IOException here is rethrown unchecked, so it escapes the IOException catch in
			// Post; only the finally block there runs.
			output.write(contentBody.toString().getBytes());
		} catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

    private static final String COOKIES_HEADER = "Set-Cookie";
	protected String getCookie() {

		// Reads cookies stored under the literal key "cookie", the same key setCookie writes to,
		// and returns "" when there are none.
		String cookie  = CookieManager.getInstance().getCookie("cookie");
		L.e(cookie != null ? "cookie present" : "cookie missing");
		if (cookie!=null){
			return cookie;
		}else {
			return "";
		}

	}

	protected void setCookie(String cookie) {
		CookieManager.getInstance().setCookie("cookie", cookie);
	}

	/**
	 * Stores each Set-Cookie header value in turn. It returns quietly when there is no header map
	 * or no Set-Cookie entry.
	 */
	protected void setCookies(Map<String, List<String>> headerFields) {
		if (headerFields == null){
			return;
		}

		List<String> cookiesHeader = headerFields.get(COOKIES_HEADER);
		if (cookiesHeader == null){
			return;
		}
		for (String cookie : cookiesHeader) {
			setCookie(cookie);
		}
	}
	/**
	 * For key "id" and value "7", this appends --BOUNDARY, the Content-Disposition line, an empty
	 * line and 7, each ended by CRLF.
	 */
	private void addParam(StringBuilder contentBody, String key, String value)
    {

		contentBody.append(PREFIX);
		contentBody.append(BOUNDARY);
		contentBody.append(LINE_END);
        contentBody.append("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END);
        contentBody.append(LINE_END);
        contentBody.append(value + LINE_END);
    }
	/**
	 * code is the HTTP method name. Returns the body on status 200. Any other status returns ""
	 * and an IOException returns its message, and in both cases message 10010 is posted first.
	 */
	public String Post(String url, Map<String, Object> params,
			List<FormImage> formImageList, String code) {

		String sessionCookie = "";
		sessionCookie = SharedPrefsUtils.getStringPreference(context, "cookie");



		HttpURLConnection conn = null;
		DataOutputStream output = null;
		InputStream is_ = null;
		String result = null;

		try {

			URL linkUrl = new URL(url);

			conn = (HttpURLConnection) linkUrl
					.openConnection();
			// Both timeouts are 2 * 60 * 1000 = 120,000 ms.
			conn.setConnectTimeout(2 * 60 * 1000);
			conn.setReadTimeout(2 * 60 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept",
                    "text/html, application/xhtml+xml, */*");
			conn.setRequestMethod(code);
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Charset", "UTF-8");
			L.e("+++++++SessionCookie"+(sessionCookie != null ? "<set>" : "null"));
			conn.setRequestProperty("Content-Type", CONTENT_TYPE
					+ "; boundary=" + BOUNDARY);

			// Getting the output stream starts the request, so every request property must already
			// be set above.
			output = new DataOutputStream(conn.getOutputStream());

			if (formImageList != null)
			{
				for (Iterator<FormImage> iter = formImageList.iterator(); iter
						.hasNext();)
				{
					FormImage formimage = iter.next();
					addImageContent(formimage, output);
				}
			}
			addFormField(params, output);

			// The closing delimiter --BOUNDARY-- marks the end of the last part.
			output.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
			output.flush();
			int resultStatus = conn.getResponseCode();
			if (resultStatus != HttpURLConnection.HTTP_OK)
			{
				L.e(url+"shibai.........................................."+resultStatus);
				Message message = Message.obtain();
				message.what = 10010;
				handler.sendMessage(message);
				return  "";

			}else {
				is_ = conn.getInputStream();
				int ch;
				char[] c = new char[1024];
				StringBuilder sb = new StringBuilder();
				Reader r = new InputStreamReader(is_, "UTF-8");
				// Reads up to 1,024 chars at a time until read returns -1.
				for (;;) {
					ch = r.read(c, 0, c.length);
					if (ch < 0) {
						break;
					}
					sb.append(c, 0, ch);

				}
				output.close();
				is_.close();
				conn.disconnect();
				L.e(sb.toString());
				return sb.toString();
			}


		} catch (IOException e) {

			ExceptionCode(e);
			result =  e.getMessage();
		} finally {

			try {
				if (output != null) {
					output.close();
				}
				if (is_ != null) {
					is_.close();
				}

			} catch (IOException e) {
				ExceptionCode(e);

			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}


	/**
	 * The exception itself is ignored; only what = 10010 is posted, the same code used for a
	 * non-200 status and for no network.
	 */
	public void ExceptionCode(Exception e){
		Message message = Message.obtain();
		message.what = 10010;
		handler.sendMessage(message);
	}
	/**
	 * Paths not ending in jpeg, jpg, png, mp4 or wav add a null entry to formList, which is skipped
	 * later when written.
	 */
	public void setFormList(List<Uri> imgFile, List<FormImage> formList) {
		// jpg, jpeg and png go under field "picFile", while mp4 and wav go under "file". Matching
		// is case-sensitive, so "a.JPG" gives a null entry.
		for (Uri s : imgFile) {
			FormImage formImage = null;
			File file = new File(s.getPath());
			if (s.getPath().endsWith("jpeg") || s.getPath().endsWith("jpg")
					|| s.getPath().endsWith("png")) {
				formImage = new FormImage(file.getName(), s.getPath(),
						"picFile", "application/jpeg");
			}
			if (s.getPath().endsWith("mp4")) {
				formImage = new FormImage(file.getName(), s.getPath(), "file",
						"application/mp4");
			}
			if (s.getPath().endsWith("wav")) {
				formImage = new FormImage(file.getName(), s.getPath(), "file",
						"application/wav");
			}
			formList.add(formImage);
		}
	}

	/**
	 * Every Uri yields an entry under formName. Any extension other than jpeg, jpg, png, mp4 or
	 * wav is labelled application/pdf, so no null is added here.
	 */
	public void setFormListHasName(List<Uri> imgFile, List<FormImage> formList,
								   String formName) {
		FormImage formImage = null;
		for (Uri s : imgFile) {
			File file = new File(s.getPath());
			if (s.getPath().endsWith("jpeg") || s.getPath().endsWith("jpg")
					|| s.getPath().endsWith("png")) {
				formImage = new FormImage(file.getName(), s.getPath(),
						formName, "application/jpeg");
			}else if (s.getPath().endsWith("mp4")) {
				formImage = new FormImage(file.getName(), s.getPath(),
						formName, "application/mp4");
			}else if (s.getPath().endsWith("wav")) {
				formImage = new FormImage(file.getName(), s.getPath(),
						formName, "application/wav");
			}else {
				formImage = new FormImage(file.getName(), s.getPath(),
						formName, "application/pdf");
			}
			formList.add(formImage);
		}
	}

	/**
	 * The request runs on a new thread; results go back only through handler messages: 10010 when
	 * there is no network, 10002 for a body that does not start with "{", 10009 with [callBack,
	 * JSONObject] otherwise.
	 */
	public void linkServer(final String url,
			final Map<String, Object> params, final List<FormImage> formImageList, final String code, final BaseModel.ResponseCallBack callBack){
		// When offline, no thread starts and callBack is never used; the toast and message 10010
		// are the only signals.
		if (!Utils.checkNetwork(context)){
			ToastUtils.showToast(context, "无可用网络，请检查设置！");
			handler.sendEmptyMessage(10010);
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				String response = Post(url, params, formImageList, code);
				L.e("response_cykr_bd:"+response);
				// A non-200 status makes Post return "". That does not start with "{", so 10002
				// follows the 10010 that Post already sent. A null response sends nothing more.
				if (response != null) {
					if (!response.startsWith("{")) {
						Message message = Message.obtain();
						message.what = 10002;
						message.obj = response;
						handler.sendMessage(message);
					}else {
						Message message = Message.obtain();
						message.what = 10009;
						List<Object> data = new ArrayList<>();
						// If the body starts with "{" but does not parse, data holds only
						// callBack. The finally block still sends it as a one-element list.
						try {
							data.add(callBack);
							data.add(new JSONObject(response));
						} catch (JSONException e) {
							e.printStackTrace();
						}finally {
							message.obj = data;
							handler.sendMessage(message);
						}
					}
				}

			}
		}).start();
	}

}
