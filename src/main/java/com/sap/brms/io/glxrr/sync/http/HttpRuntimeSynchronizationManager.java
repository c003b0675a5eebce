/*
 * Implements the synchronization manager by posting XML request messages over HTTP to a fixed
 * servlet path under the configured base URL, with Basic authentication built from the stored user
 * and password. Each public method validates its input, serializes a request through
 * RequestParser, opens a fresh connection with getHttpUrlConnection, sends it with writeRequest
 * and, on HTTP 200, parses the reply with ResponseParser. An expected response type yields the
 * result. An ERROR response is mapped to the matching checked exception, to AccessControlException
 * for missing authorization, or else to SynchronizationException. Non-200 codes go to
 * handleHttpStatusCode, and I/O or XML parser failures are wrapped in SynchronizationException
 * with a fixed message ID.
 */
package com.sap.brms.io.glxrr.sync.http;

import com.sap.brms.io.glxrr.sync.api.DcNotFoundException;
import com.sap.brms.io.glxrr.sync.api.DeploymentItemNotFoundException;
import com.sap.brms.io.glxrr.sync.api.DeploymentNotFoundException;
import com.sap.brms.io.glxrr.sync.api.IDeployment;
import com.sap.brms.io.glxrr.sync.api.IDeploymentInfo;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItem;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItemInfo;
import com.sap.brms.io.glxrr.sync.api.IRuntimeSynchronizationManager;
import com.sap.brms.io.glxrr.sync.api.SynchronizationException;
import com.sap.brms.io.glxrr.sync.messages.DcHistoryRequest;
import com.sap.brms.io.glxrr.sync.messages.DcHistoryResponse;
import com.sap.brms.io.glxrr.sync.messages.DownloadDeploymentItemsRequest;
import com.sap.brms.io.glxrr.sync.messages.DownloadDeploymentItemsResponse;
import com.sap.brms.io.glxrr.sync.messages.DownloadDeploymentRequest;
import com.sap.brms.io.glxrr.sync.messages.DownloadDeploymentResponse;
import com.sap.brms.io.glxrr.sync.messages.DownloadLatestRequest;
import com.sap.brms.io.glxrr.sync.messages.DownloadLatestResponse;
import com.sap.brms.io.glxrr.sync.messages.ErrorType;
import com.sap.brms.io.glxrr.sync.messages.RequestParser;
import com.sap.brms.io.glxrr.sync.messages.Response;
import com.sap.brms.io.glxrr.sync.messages.ResponseParser;
import com.sap.brms.io.glxrr.sync.messages.ResponseType;
import com.sap.engine.lib.xml.util.BASE64Encoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessControlException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Runtime Synchronization Manager implementation via HTTP
 */

public class HttpRuntimeSynchronizationManager 
	implements IRuntimeSynchronizationManager {

	/**
	 * Base URL, user and password are set once in the constructor and read on every request; no
	 * method changes them afterwards.
	 */
	private String _url = null;
	private String _user = null;
	private String _password = null;

	/**
	 * Appended verbatim to _url with no separator handling, so a base URL ending in a slash yields
	 * a double slash in the request path.
	 */
	private static final String SYNC_SERVLET_PATH = 
		"/sap.com~tc~brms~nwa~web/synchronizer";

	/**
	 * Rejects null or whitespace-only values with IllegalArgumentException but stores the
	 * arguments untrimmed, so any surrounding spaces in user or password go into the Basic
	 * credentials as given.
	 */
	public HttpRuntimeSynchronizationManager(String url, String user, String password) {

		if(url == null || url.trim().length() == 0) {
			throw new IllegalArgumentException("url is either null or blank");
		}
		
		if(user == null || user.trim().length() == 0) {
			throw new IllegalArgumentException("user is either null or blank");
		}
	
		if(password == null || password.trim().length() == 0) {
			throw new IllegalArgumentException("password is either null or blank");
		}

		_url = url;
		_user = user;
		_password = password;
	}
	
	@Override
	public IDeploymentInfo[] getDeploymentHistory(String dcName) 
		throws DcNotFoundException, SynchronizationException {
		
		// The blank check uses trim, so a name of only spaces is rejected before any connection is
		// opened.
		if(dcName == null || dcName.trim().length() == 0) {
			throw new IllegalArgumentException("dcName is either null or blank");
		}

		try {
			DcHistoryRequest request = new DcHistoryRequest(dcName);
			byte[] content = RequestParser.writeMessage(request);

			// A new connection is opened for every call; nothing about the connection is kept
			// between requests.
			HttpURLConnection httpConnection = getHttpUrlConnection();

			// Sets headers and writes the body; getResponseCode below then reads the status line
			// of the server's reply.
			writeRequest(httpConnection, content);
			
			int responseCode = httpConnection.getResponseCode();
			if(responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = httpConnection.getInputStream();
				Response response;
				// The stream is closed in finally, so it is released even when parsing throws;
				// SAXException or IOException from the parser is then wrapped by the catch blocks
				// below.
				try {
					response = ResponseParser.parseResponse(in);
				} finally {
					in.close();
				}

				// Only the expected type returns a result; ERROR is mapped to an exception, and
				// any other type falls through to the null return at the end.
				ResponseType type = response.getType();
				if(type == ResponseType.DC_HISTORY) {
					DcHistoryResponse dcHistResponse = (DcHistoryResponse) response;
					return dcHistResponse.getDeployInfos();
				}
				else if(type == ResponseType.ERROR) {
					com.sap.brms.io.glxrr.sync.messages.Error error = (com.sap.brms.io.glxrr.sync.messages.Error) response;
					ErrorType errType = error.getErrorType();
					String message = error.getMessage();
					if(errType == ErrorType.DC_NOT_FOUND) {
						throw new DcNotFoundException(message, error.getMessageId());
					}
					else if(errType == ErrorType.NO_AUTHORIZATION) {
						// AccessControlException is unchecked, so missing authorization escapes
						// the declared checked exceptions and is not caught by this method's
						// handlers.
						throw new AccessControlException(message);
					}
					else {
						throw new SynchronizationException(message, error.getMessageId());
					}	
				}
			}
			else {
				// Reached only for non-200 codes, so handleHttpStatusCode always throws here; its
				// exceptions are not IOExceptions and pass the catch blocks unchanged.
				handleHttpStatusCode(responseCode);
			}

		} catch(IOException ioe) {
			// Checked exceptions created inside the try, such as DcNotFoundException, are not
			// caught here; only I/O and XML parser failures are wrapped, each with its own message
			// ID.
			throw new SynchronizationException("IOException during getDeploymentHistory(String)", ioe, "BRM.io.010001");
		} catch(ParserConfigurationException pce) {
			throw new SynchronizationException("ParserConfigurationException during getDeploymentHistory(String)", pce, "BRM.io.010002");
		} catch(SAXException se) {
			throw new SynchronizationException("SAXException during getDeploymentHistory(String)", se, "BRM.io.010003");
		}

		// Returned only when the server answers 200 with a response type that is neither
		// DC_HISTORY nor ERROR.
		return null;
	}

	@Override
	public IDeployment getDeployment(IDeploymentInfo deployInfo)
		throws DcNotFoundException, 
		DeploymentNotFoundException, 
		SynchronizationException {

		if(deployInfo == null) {
			throw new IllegalArgumentException("deployInfo is either null or blank");
		}
		
		try {
			String dcName = deployInfo.getDcName();
			// The component name comes from the deployment info, and the full info is attached so
			// the request names one specific deployment.
			DownloadDeploymentRequest request = new DownloadDeploymentRequest(dcName);
			request.setDeploymentInfo(deployInfo);

			byte[] content = RequestParser.writeMessage(request);

			HttpURLConnection httpConnection = getHttpUrlConnection();

			writeRequest(httpConnection, content);
			
			int responseCode = httpConnection.getResponseCode();
			if(responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = httpConnection.getInputStream();
				Response response;
				try {
					response = ResponseParser.parseResponse(in);
				} finally {
					in.close();
				}

				ResponseType type = response.getType();
				if(type == ResponseType.DOWNLOAD_DEPLOYMENT) {
					DownloadDeploymentResponse downloadDeployRes = (DownloadDeploymentResponse) response;
					return downloadDeployRes.getDeployment();
				}
				else if(type == ResponseType.ERROR) {
					com.sap.brms.io.glxrr.sync.messages.Error error = (com.sap.brms.io.glxrr.sync.messages.Error) response;
					ErrorType errType = error.getErrorType();
					String message = error.getMessage();
					if(errType == ErrorType.DC_NOT_FOUND) {
						throw new DcNotFoundException(message, error.getMessageId());
					}
					else if(errType == ErrorType.DEPLOYMENT_NOT_FOUND) {
						// Adds DEPLOYMENT_NOT_FOUND to the error mapping used by the history
						// request.
						throw new DeploymentNotFoundException(message, error.getMessageId());
					}
					else if(errType == ErrorType.NO_AUTHORIZATION) {
						throw new AccessControlException(message);
					}
					else {
						throw new SynchronizationException(message, error.getMessageId());
					}	
				}
			}
			else {
				handleHttpStatusCode(responseCode);
			}

		} catch(IOException ioe) {
			throw new SynchronizationException("IOException during getDeployment(IDeploymentInfo)", ioe, "BRM.io.010004");
		} catch(ParserConfigurationException pce) {
			throw new SynchronizationException("ParserConfigurationException during getDeployment(IDeploymentInfo)", pce, "BRM.io.010005");
		} catch(SAXException se) {
			throw new SynchronizationException("SAXException during getDeployment(IDeploymentInfo)", se, "BRM.io.010006");
		}

		// Null only for a 200 reply whose type is neither DOWNLOAD_DEPLOYMENT nor ERROR.
		return null;
	}

	@Override
	public IDeploymentItem[] getDeploymentItems(IDeploymentItemInfo[] deploymentItemInfos)
		throws DcNotFoundException, 
		DeploymentNotFoundException,
		DeploymentItemNotFoundException,
		SynchronizationException {

		// An empty array is rejected because the request takes its component name from the first
		// element.
		if(deploymentItemInfos == null || deploymentItemInfos.length == 0) {
			throw new IllegalArgumentException("deploymentItemInfos is either null or blank");
		}
		
		try {
			// Only the first element's deploy info is read, so the component name is taken to
			// apply to every item; a null deploy info there surfaces as an uncaught
			// NullPointerException.
			IDeploymentInfo deployInfo = deploymentItemInfos[0].getDeployInfo();
			String dcName = deployInfo.getDcName();
			DownloadDeploymentItemsRequest request = new DownloadDeploymentItemsRequest(dcName);
			// The whole array, including the elements after the first, is handed to the request as
			// given.
			request.setDeploymentItemInfos(deploymentItemInfos);

			byte[] content = RequestParser.writeMessage(request);

			HttpURLConnection httpConnection = getHttpUrlConnection();

			writeRequest(httpConnection, content);
			
			int responseCode = httpConnection.getResponseCode();
			if(responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = httpConnection.getInputStream();
				Response response;
				try {
					response = ResponseParser.parseResponse(in);
				} finally {
					in.close();
				}

				ResponseType type = response.getType();
				if(type == ResponseType.DOWNLOAD_DEPLOY_ITEMS) {
					DownloadDeploymentItemsResponse downloadDeployRes = (DownloadDeploymentItemsResponse) response;
					return downloadDeployRes.getDeploymentItems();
				}
				else if(type == ResponseType.ERROR) {
					com.sap.brms.io.glxrr.sync.messages.Error error = (com.sap.brms.io.glxrr.sync.messages.Error) response;
					ErrorType errType = error.getErrorType();
					String message = error.getMessage();
					if(errType == ErrorType.DC_NOT_FOUND) {
						throw new DcNotFoundException(message, error.getMessageId());
					}
					else if(errType == ErrorType.DEPLOYMENT_NOT_FOUND) {
						throw new DeploymentNotFoundException(message, error.getMessageId());
					}
					else if(errType == ErrorType.DEPLOYMENT_ITEM_NOT_FOUND) {
						// Item-level failures get their own exception type, making this the widest
						// error mapping of the four methods.
						throw new DeploymentItemNotFoundException(message, error.getMessageId());
					}
					else if(errType == ErrorType.NO_AUTHORIZATION) {
						throw new AccessControlException(message);
					}
					else {
						throw new SynchronizationException(message, error.getMessageId());
					}	
				}
			}
			else {
				handleHttpStatusCode(responseCode);
			}

		} catch(IOException ioe) {
			throw new SynchronizationException("IOException during getDeploymentItems(IDeploymentItemInfo[])", ioe, "BRM.io.010007");
		} catch(ParserConfigurationException pce) {
			throw new SynchronizationException("ParserConfigurationException during getDeploymentItems(IDeploymentItemInfo[])", pce, "BRM.io.010008");
		} catch(SAXException se) {
			throw new SynchronizationException("SAXException during getDeploymentItems(IDeploymentItemInfo[])", se, "BRM.io.010009");
		}

		// Null only for a 200 reply whose type is neither DOWNLOAD_DEPLOY_ITEMS nor ERROR.
		return null;
	}

	/**
	 * A 401 becomes an unchecked SecurityException, and any other code except 200 becomes a
	 * SynchronizationException with message ID BRM.io.010010 and the code in its text; 200 returns
	 * without effect.
	 */
	private void handleHttpStatusCode(int httpStatusCode) throws SynchronizationException {
		if(httpStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			throw new SecurityException("Can not authenticate user");
		}
		else if(httpStatusCode != HttpURLConnection.HTTP_OK) {
			throw new SynchronizationException("check if synchronizer servlet is up and running. Http Status code is " + httpStatusCode, "BRM.io.010010");
		}
	}
	
	private void writeRequest(HttpURLConnection httpConnection, byte[] content)
		throws IOException {

		// Builds Basic credentials by Base64-encoding user:password as UTF-8; for example, user u
		// and password p give u:p, sent as Basic dTpw.
		String login = _user + ":" + _password;
		byte[] encodedLogin = 
			BASE64Encoder.encode(login.getBytes("UTF-8"));

		// All headers and the method must be set before getOutputStream below, since
		// HttpURLConnection rejects request settings once it has connected.
		httpConnection.setRequestProperty("Content-Length", 
			String.valueOf(content.length));
		httpConnection.setRequestProperty("Content-Type", 
			"text/xml; charset=utf-8");

		httpConnection.setRequestProperty("Authorization", 
			"Basic " + new String(encodedLogin, "UTF-8"));

		// POST with output enabled is needed for the XML body to be written to the connection.
		httpConnection.setRequestMethod("POST");
		httpConnection.setDoOutput(true);
		httpConnection.setDoInput(true);

		// Writes the whole serialized message in one call, matching the Content-Length set above.
		OutputStream out = httpConnection.getOutputStream();
		out.write(content);
	}

	private HttpURLConnection getHttpUrlConnection() throws IOException{

		// new URL throws MalformedURLException, an IOException, so a malformed base URL becomes a
		// SynchronizationException in the calling method.
		URL url = new URL(_url + SYNC_SERVLET_PATH);
		// NO_PROXY makes the connection go directly to the server, ignoring any proxy configured
		// for the JVM.
		URLConnection connection=url.openConnection(Proxy.NO_PROXY);
		
		// The cast holds only for http or https URLs; another scheme throws ClassCastException,
		// which the callers do not catch.
		HttpURLConnection httpConnection = (HttpURLConnection) connection;
		
		return httpConnection;
	}

	@Override
	public Map<String, byte[]> getLatestContent(String dcName, String objectPath)
			throws DcNotFoundException, SynchronizationException {
		// Only dcName is validated; objectPath is passed to the request as given, including null.
		if(dcName == null || dcName.trim().length() == 0) {
			throw new IllegalArgumentException("dcName is either null or blank");
		}
		
		
		try {
			DownloadLatestRequest request = new DownloadLatestRequest(dcName,objectPath);
			byte[] content = RequestParser.writeMessage(request);

			HttpURLConnection httpConnection = getHttpUrlConnection();

			writeRequest(httpConnection, content);
			
			int responseCode = httpConnection.getResponseCode();
			if(responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = httpConnection.getInputStream();
				Response response;
				try {
					response = ResponseParser.parseResponse(in);
				} finally {
					in.close();
				}

				ResponseType type = response.getType();
				// The parsed map is returned directly to the caller.
				if(type == ResponseType.DOWNLOAD_LATEST_DEPLOYMENT) {
					DownloadLatestResponse latestResponse = (DownloadLatestResponse) response;
					return latestResponse.getContent();
				}
				else if(type == ResponseType.ERROR) {
					com.sap.brms.io.glxrr.sync.messages.Error error = (com.sap.brms.io.glxrr.sync.messages.Error) response;
					ErrorType errType = error.getErrorType();
					String message = error.getMessage();
					if(errType == ErrorType.DC_NOT_FOUND) {
						throw new DcNotFoundException(message, error.getMessageId());
					}
					else if(errType == ErrorType.NO_AUTHORIZATION) {
						throw new AccessControlException(message);
					}
					else {
						throw new SynchronizationException(message, error.getMessageId());
					}	
				}
			}
			else {
				handleHttpStatusCode(responseCode);
			}

		} catch(IOException ioe) {
			// As in the other methods, only I/O and parser failures are wrapped; the exceptions
			// thrown above pass through unchanged.
			throw new SynchronizationException("IOException during getLatestContent(String, String)", ioe, "BRM.io.010001");
		} catch(ParserConfigurationException pce) {
			throw new SynchronizationException("ParserConfigurationException during getLatestContent(String, String)", pce, "BRM.io.010002");
		} catch(SAXException se) {
			throw new SynchronizationException("SAXException during getLatestContent(String, String)", se, "BRM.io.010003");
		}

		// Null only for a 200 reply whose type is neither DOWNLOAD_LATEST_DEPLOYMENT nor ERROR.
		return null;
	}
}
