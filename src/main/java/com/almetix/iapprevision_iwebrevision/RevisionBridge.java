/*
 * Sends form-encoded POST requests to the revision server and returns the reply as text. Each
 * bridge gathers named fields through its setters. post builds the form from the operation, then
 * the shared document values of RevisionConstants, then those fields, encodes it in serverCharset
 * and decodes the reply in the same charset. The constructor's argument fixes both the target URL
 * and the Base64 table that decodeBytes uses. An HTTP error returns the word "error" and leaves
 * the details in getErrorMessage.
 */
package com.almetix.iapprevision_iwebrevision;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client of the revision server (iMsgServer): each request is a form POST of the operation
 * ("OPTION") with the document globals of RevisionConstants and the fields set on this bridge;
 * the reply body is returned as text in serverCharset. A bridge built from a Base64 table
 * (tableAlphabet) posts to serverUrl and encodes/decodes payloads with that table.
 */
public class RevisionBridge {
	/** the revision server of iAppRevision (createDoc, iWebRevision and Ex requests) */
	public static String serverUrl = "";
	/** the revision server of the SVG requests (iAppRevisionSVGCommon) */
	public static String defaultServer = "";
	public static String tableAlphabet = Base64Codec.BASE64_ALPHABET;
	public static String serverCharset = "GBK";

	private final String url;
	private final String table;
	/**
	 * Keeps insertion order, so the form follows the order of the setter calls; a repeated key
	 * keeps its first position but takes the latest value. Fields are never cleared, so a reused
	 * bridge sends them again.
	 */
	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private String errorMessage = "";

	public RevisionBridge(String urlOrTable) {
		// An argument containing "://" is taken as the URL and paired with tableAlphabet; anything
		// else, null included, is taken as the table and paired with serverUrl.
		boolean isUrl = urlOrTable != null && urlOrTable.contains("://");
		this.url = isUrl ? urlOrTable : serverUrl;
		this.table = isUrl ? tableAlphabet : urlOrTable;
	}

	/**
	 * This and the next three methods post op through the bridge passed in, not through this one.
	 */
	public String call(RevisionBridge bridge, String op) throws Exception { return bridge.post(op); }

	public String invoke(RevisionBridge bridge, String op) throws Exception { return bridge.post(op); }

	public String webGetMsgByName(RevisionBridge bridge, String op) throws Exception { return bridge.post(op); }

	public String request(RevisionBridge bridge, String op) throws Exception { return bridge.post(op); }

	public void setPrimaryParam(String value) { fields.put("PRIMARYPARAM", value); }

	public void setSecondaryParam(String value) { fields.put("SECONDARYPARAM", value); }

	public void setFieldName(String value) { fields.put("FIELDNAME", value); }

	public void setFieldValue(String value) { fields.put("FIELDVALUE", value); }

	public void setFieldImage(String value) { fields.put("FIELDIMAGE", value); }

	public void setOfficeImage(String value) { fields.put("OFFICEIMAGE", value); }

	public void setOfficeText(String value) { fields.put("OFFICETEXT", value); }

	public void setOfficeTextStampUser(String value) { fields.put("OFFICETEXTSTAMPUSER", value); }

	public void setOfficeTextStampTime(String value) { fields.put("OFFICETEXTSTAMPTIME", value); }

	public void setMarkId(String value) { fields.put("MARKID", value); }

	public void setUserId(String value) { fields.put("USERID", value); }

	public void setDocType(String value) { fields.put("DOCTYPE", value); }

	/** The SVG requests' record is a field of the document (RECORDID): its name. */
	public void setRecordId(String value) { fields.put("FIELDNAME", value); }

	public void setSignatureId(String value) { fields.put("SIGNATUREID", value); }

	public void setCoverHistory(boolean cover) { fields.put("COVERHISTORY", cover ? "1" : "0"); }

	/** The Base64 table this bridge encodes payloads with. */
	public String getCharset() { return table; }

	public byte[] decodeBytes(String data) {
		return Base64Codec.decodeWithAlphabet(data, serverCharset, table);
	}

	public String getErrorMessage() { return errorMessage; }

	private String post(String op) throws Exception {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("OPTION", op);
		form.put("RECORDID", RevisionConstants.docId);
		form.put("REQUESTID", RevisionConstants.requestId);
		form.put("SUBJECT", RevisionConstants.docSubject);
		form.put("USERNAME", RevisionConstants.authorName);
		form.put("USERID", RevisionConstants.authorId);
		form.put("FLOWID", RevisionConstants.flowId);
		form.put("OWNERID", RevisionConstants.ownerId);
		form.put("SEALPATH", RevisionConstants.sealPath);
		form.put("IMAGESUFFIX", RevisionConstants.imageSuffix);
		// The fields are added after the shared values, so a field with the same key, such as
		// USERID from setUserId, replaces the RevisionConstants value.
		form.putAll(fields);
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			// Null values are left out of the body entirely instead of being sent empty.
			if (e.getValue() == null) {
				continue;
			}
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), serverCharset));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(iAppRevision.connectTimeoutMillis);
		conn.setReadTimeout(iAppRevision.readTimeoutMillis);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + serverCharset);
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes(serverCharset));
		out.close();
		int code = conn.getResponseCode();
		// Codes of 400 and above carry their body on the error stream; if the chosen stream is
		// null, the loop reads nothing and the reply is empty.
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; in != null && (n = in.read(buf)) > 0; ) {
			reply.write(buf, 0, n);
		}
		conn.disconnect();
		String text = reply.toString(serverCharset);
		// The error text stays available to getErrorMessage until the next HTTP error, since a
		// successful post does not reset it.
		if (code >= 400) {
			errorMessage = "error:" + code + " " + text;
			return "error";
		}
		// After this operation succeeds, imageName becomes the document id followed by the image
		// suffix; for example, id "12" with suffix ".jpg" gives "12.jpg".
		if ("SIGNATRUEIMAGE".equals(op)) {
			RevisionConstants.imageName = RevisionConstants.docId + RevisionConstants.imageSuffix;
		}
		return text;
	}
}
