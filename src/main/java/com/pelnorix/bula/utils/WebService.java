/*
 * Sends HTTP POST requests to a fixed game server for high scores, player lookups, messages and
 * player updates, returning each response body as a string, and interprets the server's XML
 * replies. Every request method builds its own client with five-second connect and read timeouts
 * and catches all throwables, logging them and returning a default value. ProcessReturn handles
 * the XML side: it cuts the reply at its first comment marker, parses the rest through
 * XMLfromString, toasts a flagged message and logs database notes. isNetworkAvailable gates that
 * processing, and convertStreamToString reads raw bodies for updatePlayer.
 */
package com.pelnorix.bula.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.pelnorix.bula.BulaGameActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.andengine.util.debug.Debug;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WebService {
	/**
	 * Used for both the connection timeout and the socket read timeout, in milliseconds.
	 */
	private static final int TIMEOUT_MILLISEC = 5000;
	private static final String UpdatePlayerUrl = "http://game-server.example/update_player.php";
	private static final String GetPlayerUrl = "http://game-server.example/get_player.php";
	private static final String GamerExistsUrl = "http://game-server.example/get_gamer_exists.php";
	private static final String MessageUrl = "http://game-server.example/get_message.php";

	// Query values are percent-encoded so that names with spaces or '&' do not break the URL
	private static String encodeParam(final String value) throws UnsupportedEncodingException {
		// String.valueOf turns a null argument into the text "null" instead of throwing.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Sends gamer name and rank in both the URL query and a form body, and returns the response
	 * body, or null on any failure, where the other requests return "".
	 */
	public String getHighs(final String url, final String aGamerName, final String rank) {
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			
			httpParams.setParameter("gamer_name", aGamerName);
			httpParams.setParameter("rank", rank);
			final HttpClient httpclient = new DefaultHttpClient(httpParams);
		    // Example: gamer name "Jo Bo" and rank "5" append "?gamer_name=Jo+Bo&rank=5" to the
		    // given URL.
		    final HttpPost httppost = new HttpPost(url + "?gamer_name=" + encodeParam(aGamerName) + "&rank=" + encodeParam(rank));
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        nameValuePairs.add(new BasicNameValuePair("gamer_name", aGamerName));
	        nameValuePairs.add(new BasicNameValuePair("rank", rank));
	        // This form entity uses the library's default charset, while getPlayer and
	        // getGamerExists specify UTF-8.
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    try {
		        ResponseHandler<String> responseHandler=new BasicResponseHandler();
				// BasicResponseHandler throws for status codes of 300 and above, and that
				// exception is a ClientProtocolException, so an error status also ends in the null
				// return.
				return httpclient.execute(httppost, responseHandler);
		    } catch (ClientProtocolException e) {
				e.printStackTrace();
		    }

		} catch(final Throwable t) {
			Debug.w("Request failed: " + t.toString());
		}
		return null;
	}	
	
	/**
	 * Same request shape as getHighs, but against the player endpoint with a password field, and
	 * it returns "" on failure.
	 */
	public String getPlayer(final String aGamerName, final String password) {
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			
			httpParams.setParameter("gamer_name", aGamerName);
			httpParams.setParameter("password", password);
			final HttpClient httpclient = new DefaultHttpClient(httpParams);
		    // The password goes in the posted form only, never in the URL.
		    final HttpPost httppost = new HttpPost(GetPlayerUrl + "?gamer_name=" + encodeParam(aGamerName));
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        nameValuePairs.add(new BasicNameValuePair("gamer_name", aGamerName));
	        nameValuePairs.add(new BasicNameValuePair("password", password));
	        // The form, including the password, is encoded as UTF-8.
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		    try {
		        ResponseHandler<String> responseHandler=new BasicResponseHandler();
				return httpclient.execute(httppost, responseHandler);
		    } catch (ClientProtocolException e) {
				e.printStackTrace();
		    }

		} catch(final Throwable t) {
			Debug.w("Request failed: " + t.toString());
		}

		return "";
	}

	/**
	 * Posts with no body or parameters and returns the body, or "" if the request fails or gets an
	 * error status.
	 */
	public String getMessage() {
		String response = "";
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			
			final HttpClient httpclient = new DefaultHttpClient(httpParams);
		    final HttpPost httppost = new HttpPost(MessageUrl);
		    try {
		        ResponseHandler<String> responseHandler=new BasicResponseHandler();
				response =  httpclient.execute(httppost, responseHandler);
		    } catch (ClientProtocolException e) {
				e.printStackTrace();
		    }

		} catch(final Throwable t) {
			Debug.w("Request failed: " + t.toString());
		}
		
		return response;

	} 
	
	/**
	 * Same request as getPlayer, sent to the gamer-exists endpoint.
	 */
	public String getGamerExists(final String aGamerName, final String password) {
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			
			final HttpClient httpclient = new DefaultHttpClient(httpParams);
		    // The password goes in the posted form only, never in the URL.
		    final HttpPost httppost = new HttpPost(GamerExistsUrl + "?gamer_name=" + encodeParam(aGamerName));
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        nameValuePairs.add(new BasicNameValuePair("gamer_name", aGamerName));
	        nameValuePairs.add(new BasicNameValuePair("password", password));
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		    try {
		        ResponseHandler<String> responseHandler=new BasicResponseHandler();
				return httpclient.execute(httppost, responseHandler);
		    } catch (ClientProtocolException e) {
				e.printStackTrace();
		    }

		} catch(final Throwable t) {
			Debug.w("Request failed: " + t.toString());
		}

		return "";
	}

	/**
	 * Posts the JSON as the raw body and also copies it into a header named "json"; "" comes back
	 * on failure or when the response has no entity.
	 */
	public String updatePlayer(final String json) {
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			
			HttpClient client = new DefaultHttpClient(httpParams);
		    HttpPost request = new HttpPost(UpdatePlayerUrl);

		    request.setEntity(new ByteArrayEntity(
		    		json.getBytes("UTF8")));
		    request.setHeader("json", json);
		    // Called without a response handler, so error statuses do not throw and their bodies
		    // are returned too.
		    HttpResponse response = client.execute(request);
		    HttpEntity entity = response.getEntity();
		    if (entity != null) {
		        InputStream instream = entity.getContent();
		        return convertStreamToString(instream);
		    }
		} catch(final Throwable t) {
			Debug.w("Request failed: " + t.toString());
		}
		
		return "";
	}
	
	/**
	 * Same parsing as PlayerObject.JSONStringToArray: a "scores" array whose "score" entries each
	 * parse to an object with rank, gamer_name and level, throwing JSONException if any is
	 * missing.
	 */
	public  ArrayList<HashMap<String,String>> JSONStringToArray(String sParse) throws JSONException {
  		ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
  		
 		JSONObject jObject = new JSONObject(sParse);
 		JSONArray jArray = jObject.getJSONArray("scores");
        for(int i=0; i < jArray.length(); i++) {
            		HashMap<String,String> map = new HashMap<String,String>();
            		String s = jArray.getJSONObject(i).getString("score");
            		JSONObject jObject1 = new JSONObject(s);
            		
            		// process the key
            		String rank = jObject1.getString("rank");
            		map.put("rank",rank);
            		String gamer_name = jObject1.getString("gamer_name");
            		map.put("gamer_name",gamer_name);
            		String level = jObject1.getString("level");
            		map.put("level",level);
            		
            		mylist.add(map);
            }
 
            return mylist;
    }	

	/**
	 * Decodes as UTF-8 and closes the stream in every case; on a read error it returns whatever
	 * was read before the error.
	 */
	public String convertStreamToString(InputStream is) {
	    if (is != null) {
	        Writer writer = new StringWriter();
	
	        char[] buffer = new char[1024];
	        try {
	            Reader reader = new BufferedReader(
	                    new InputStreamReader(is, "UTF-8"));
	            int n;
	            // Each chunk of n characters is appended until read returns -1 at end of stream,
	            // so a 2500-character body takes reads of 1024, 1024 and 452.
	            while ((n = reader.read(buffer)) != -1) {
	                writer.write(buffer, 0, n);
	            }
	        } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
	            try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	        return writer.toString();
	    } else {        
	        return "";
	    }
	}
	
  public Document XMLfromString(String xml){
	  
        Document doc = null;
                
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setValidating(false);
        // Keep the parser from resolving external entities and DTDs
        try {
        	// All three features share one try, so if one is unsupported the ones after it are not
        	// set.
        	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
        	Debug.w("XML parser feature not supported: " + e.getMessage());
        }
        try {
	        // Returns null instead of throwing when the builder cannot be created or the text is
	        // not well-formed XML.
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        InputSource is = new InputSource();
	        is.setCharacterStream(new StringReader(xml));
	        doc = db.parse(is); 

        } catch (ParserConfigurationException e) {
        	Debug.w("XML parse error: " + e.getMessage());
        } catch (SAXException e) {
            Debug.w("Wrong XML file structure: " + e.getMessage());
        } catch (IOException e) {
        	Debug.w("I/O exeption: " + e.getMessage());
        } catch (DOMException e) {
        	Debug.w("DOM exeption: " + e.getMessage());
        }

        return doc;
  }
  
  public void ProcessReturn(BulaGameActivity application, String response) {
		// Nothing is processed, not even the empty-response toast, when no network reports
		// connected.
		if (this.isNetworkAvailable(application)) {
			int i;
			Document doc;
			Node node;
			NodeList nl;
			
			// An empty reply is treated as a failed update and only shows a short toast.
			if (response.length() < 1) {
				application.toastOnUiThread("Update failed, will try again next stage.", Toast.LENGTH_SHORT);
			}
			else {
				// Everything from the first "<!--" onward is cut off before parsing, so text
				// appended after a comment marker does not break the parse.
				int scriptFound = response.indexOf("<!--");
				if (scriptFound != -1) {
					response = response.substring(0, scriptFound);
				}
				// A null document from unparseable text skips all element handling without any
				// message to the user.
				doc = XMLfromString(response);
				if (doc != null) {
					
					// Only the first message element is used, and it is toasted only when its show
					// attribute is exactly "true"; the element needs a text child and a show
					// attribute.
					nl = doc.getElementsByTagName("message");
					if(nl.getLength() > 0){
						node = nl.item(0);
						String message = node.getFirstChild().getNodeValue();
						String show = node.getAttributes().getNamedItem("show").getNodeValue();
						if (show.equals("true")) {
							application.toastOnUiThread(message);
						}
					}
					
					// Each mysql element is logged, as a warning when its error attribute is
					// "true" and as debug output otherwise.
					nl = doc.getElementsByTagName("mysql");
					for(i = 0; i < nl.getLength(); i++){
						node = nl.item(i);
						String message = node.getFirstChild().getNodeValue();
						String error = node.getAttributes().getNamedItem("error").getNodeValue();
						if (error.equals("true")) {
							Debug.w(message);
						} else {
							Debug.d(message);
						}
					}
					
					nl = doc.getElementsByTagName("upgrade");
					for(i = 0; i < nl.getLength(); i++){
						node = nl.item(i);
						int upgrade = Integer.parseInt(node.getFirstChild().getNodeValue());
						int index = Integer.parseInt(node.getAttributes().getNamedItem("index").getNodeValue());
						String operator = node.getAttributes().getNamedItem("operator").getNodeValue();
						if (operator.equals("set")) {
						}
						else if (operator.equals("add")) {
						}
					}

					nl = doc.getElementsByTagName("credits");
					for(i = 0; i < nl.getLength(); i++){
						node = nl.item(i);
						long credits = Integer.parseInt(node.getFirstChild().getNodeValue());
						String operator = node.getAttributes().getNamedItem("operator").getNodeValue();
						if (operator.equals("set")) {
						}
						else if (operator.equals("add")) {
						}
					}
				}
			}
		}
  }
  
 
  public boolean isNetworkAvailable(Activity context) {
      // Returns true as soon as any network reports CONNECTED, and false if the service or its
      // network list is missing.
      ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
      if (connectivity != null) 
      {
          NetworkInfo[] info = connectivity.getAllNetworkInfo();
          if (info != null) 
              for (int i = 0; i < info.length; i++) 
                  if (info[i].getState() == NetworkInfo.State.CONNECTED) 
                  {
                      return true;
                  }

      }
      return false;
  }
  
}
