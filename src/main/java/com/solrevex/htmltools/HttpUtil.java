/*
 * Shortens form-encoded POST requests made with Apache HttpClient: doPost builds and executes the
 * request, and doClosedPost calls doPost and then closes the response body.
 */
package com.solrevex.htmltools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

public class HttpUtil {
	// Simplify handling of plain HTTP POST requests
		public static HttpResponse doPost(HttpClient client,String url, List<? extends NameValuePair> parameters) throws ClientProtocolException, IOException {
			HttpPost postRequest = new HttpPost(url);
			// A null list becomes an empty one, so an empty form body is sent instead of the call
			// failing.
			if (parameters == null)
				parameters = new ArrayList<NameValuePair>();
			postRequest.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));

			return client.execute(postRequest);
		}

		// Simplify handling of plain HTTP POST requests that close the connection
		public static void doClosedPost(HttpClient client,String url, List<? extends NameValuePair> parameters) throws ClientProtocolException, IOException {
			HttpResponse response = doPost(client,url, parameters);
			// The body is closed unread and the response is dropped; exceptions from doPost reach
			// the caller.
			response.getEntity().getContent().close();
		}
}
