// Stand-in for the application server's synchroniser servlet, the HTTP endpoint that
// HttpRuntimeSynchronizationManager posts its XML requests to (<base url>/.../synchronizer).
// A JDK HTTP server on 127.0.0.1 and a free port checks the Basic credentials it was started
// with, reads each request with the project's RequestParser, answers it through the project's
// server-side RuntimeSynchronizationManager (so from the runtime repository found over JNDI) and
// writes the answer with the project's ResponseParser; failures become Error responses.
package com.sap.brms.io.glxrr.sync.endpoint;

import com.sap.brms.io.glxrr.sync.api.DcNotFoundException;
import com.sap.brms.io.glxrr.sync.api.DeploymentItemNotFoundException;
import com.sap.brms.io.glxrr.sync.api.DeploymentNotFoundException;
import com.sap.brms.io.glxrr.sync.api.SynchronizationException;
import com.sap.brms.io.glxrr.sync.impl.RuntimeSynchronizationManager;
import com.sap.brms.io.glxrr.sync.messages.DcHistoryResponse;
import com.sap.brms.io.glxrr.sync.messages.DownloadDeploymentItemsRequest;
import com.sap.brms.io.glxrr.sync.messages.DownloadDeploymentItemsResponse;
import com.sap.brms.io.glxrr.sync.messages.DownloadDeploymentRequest;
import com.sap.brms.io.glxrr.sync.messages.DownloadDeploymentResponse;
import com.sap.brms.io.glxrr.sync.messages.DownloadLatestRequest;
import com.sap.brms.io.glxrr.sync.messages.DownloadLatestResponse;
import com.sap.brms.io.glxrr.sync.messages.Error;
import com.sap.brms.io.glxrr.sync.messages.ErrorType;
import com.sap.brms.io.glxrr.sync.messages.Request;
import com.sap.brms.io.glxrr.sync.messages.RequestParser;
import com.sap.brms.io.glxrr.sync.messages.Response;
import com.sap.brms.io.glxrr.sync.messages.ResponseParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class SynchronizerEndpoint implements HttpHandler {

	private final HttpServer server;
	private final String expectedAuthorization;

	private SynchronizerEndpoint(String user, String password) throws IOException {
		this.expectedAuthorization = "Basic "
				+ Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		this.server.createContext("/", this);
	}

	/** Starts an endpoint accepting the given credentials. */
	public static SynchronizerEndpoint start(String user, String password) throws IOException {
		SynchronizerEndpoint endpoint = new SynchronizerEndpoint(user, password);
		endpoint.server.start();
		return endpoint;
	}

	/** The base URL to hand to HttpRuntimeSynchronizationManager, e.g. http://127.0.0.1:41234 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			if (!exchange.getRequestURI().getPath().endsWith("/synchronizer")) {
				send(exchange, 404, new byte[0]);
			} else if (!expectedAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				send(exchange, 401, new byte[0]);
			} else {
				Request request;
				InputStream in = exchange.getRequestBody();
				try {
					request = RequestParser.parseRequest(in);
				} catch (Exception e) {
					request = null;
				} finally {
					in.close();
				}
				if (request == null) {
					send(exchange, 400, new byte[0]);
				} else {
					send(exchange, 200, ResponseParser.writeResponse(answer(request)));
				}
			}
		} finally {
			exchange.close();
		}
	}

	private Response answer(Request request) {
		String dcName = request.getDcName();
		try {
			RuntimeSynchronizationManager syncManager = new RuntimeSynchronizationManager();
			switch (request.getType()) {
			case DC_HISTORY:
				DcHistoryResponse historyResponse = new DcHistoryResponse(dcName);
				historyResponse.setDeployInfos(syncManager.getDeploymentHistory(dcName));
				return historyResponse;
			case DOWNLOAD_DEPLOYMENT:
				DownloadDeploymentResponse deploymentResponse = new DownloadDeploymentResponse(dcName);
				deploymentResponse.setDeployment(syncManager.getDeployment(((DownloadDeploymentRequest) request).getDeploymentInfo()));
				return deploymentResponse;
			case DOWNLOAD_DEPLOY_ITEMS:
				DownloadDeploymentItemsResponse itemsResponse = new DownloadDeploymentItemsResponse(dcName);
				itemsResponse.setDeploymentItems(syncManager.getDeploymentItems(((DownloadDeploymentItemsRequest) request).getDeploymentItemInfos()));
				return itemsResponse;
			default:
				return new DownloadLatestResponse(dcName, syncManager.getLatestContent(dcName, ((DownloadLatestRequest) request).getObjectPath()));
			}
		} catch (DcNotFoundException e) {
			return error(ErrorType.DC_NOT_FOUND, dcName, e.getMessageId(), e);
		} catch (DeploymentNotFoundException e) {
			return error(ErrorType.DEPLOYMENT_NOT_FOUND, dcName, e.getMessageId(), e);
		} catch (DeploymentItemNotFoundException e) {
			return error(ErrorType.DEPLOYMENT_ITEM_NOT_FOUND, dcName, e.getMessageId(), e);
		} catch (SynchronizationException e) {
			return error(ErrorType.SYNC, dcName, e.getMessageId(), e);
		} catch (RuntimeException e) {
			return error(ErrorType.SYNC, dcName, null, e);
		}
	}

	private static Error error(ErrorType type, String dcName, String messageId, Exception cause) {
		Error error = messageId == null ? new Error(type, dcName) : new Error(type, dcName, messageId);
		error.setMessage(String.valueOf(cause.getMessage()));
		return error;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
