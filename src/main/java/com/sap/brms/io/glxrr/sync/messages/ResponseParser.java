/*
 * Converts sync-protocol responses to XML bytes and back. writeResponse switches on the response's
 * ResponseType, casts it to the matching subclass and builds a response root holding one message
 * element (history, downloaddeployment, downloaddeployitems, error or downloadlatestdeployment)
 * that carries a dcname attribute. parseResponse reads the same shape with DOM and picks the
 * subclass by the name of that child element. Deployment bodies, deployment infos and CDATA
 * payloads are written and read through MessageHelper, so both directions depend on its format.
 * All parses share one lazily built DocumentBuilder.
 */
package com.sap.brms.io.glxrr.sync.messages;

import com.sap.brms.io.glxrr.sync.api.IDeployment;
import com.sap.brms.io.glxrr.sync.api.IDeploymentInfo;
import com.sap.brms.io.glxrr.sync.api.IDeploymentItem;
import com.sap.brms.io.glxrr.sync.impl.DeploymentInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ResponseParser {

	/**
	 * Assembles the whole message in a StringBuffer and turns it into bytes only at the end,
	 * through MessageHelper.getBytes. The numbers 0, 2 and 4 passed with each tag rise with
	 * nesting depth: the root, the message element, then its contents. A type with no matching
	 * case appends nothing.
	 */
	public static byte[] writeResponse(Response response) {

		ResponseType type = response.getType();
		StringBuffer buffer = new StringBuffer();

		// Each case casts response to the subclass tied to its type, so a response whose getType
		// disagrees with its class fails here with ClassCastException.
		switch (type) {
		case DC_HISTORY:

			String dcName = response.getDcName();
			DcHistoryResponse dcHistResponse = (DcHistoryResponse) response;
			IDeploymentInfo[] deployInfos = dcHistResponse.getDeployInfos();
			Map<String, String> attributesMap;

			attributesMap = new HashMap<String, String>();
			attributesMap.put("dcname", dcName);
			buffer.append(MessageHelper.getStartXMLFragment("response", false, 0));
			buffer.append("\r\n");
			buffer.append(MessageHelper.getStartXMLFragment("history", attributesMap, false, 2));
			buffer.append("\r\n");
			// Each deployment info becomes its own fragment at depth 4; an empty array yields a
			// history element with no children.
			for (IDeploymentInfo deployInfo : deployInfos) {
				buffer.append(MessageHelper.getXMLFragment(deployInfo, 4));
			}
			buffer.append(MessageHelper.getEndXMLFragment("history", 2));
			buffer.append("\r\n");
			buffer.append(MessageHelper.getEndXMLFragment("response", 0));

			break;

		case DOWNLOAD_DEPLOYMENT:
			DownloadDeploymentResponse downloadDeploymentResponse = (DownloadDeploymentResponse) response;
			dcName = downloadDeploymentResponse.getDcName();
			IDeployment deployment = downloadDeploymentResponse
					.getDeployment();
			attributesMap = new HashMap<>();
			attributesMap.put("dcname", dcName);
			buffer.append(MessageHelper.getStartXMLFragment("response", false, 0));
			buffer.append("\r\n");
			buffer.append(MessageHelper.getStartXMLFragment("downloaddeployment", attributesMap, false, 2));
			buffer.append("\r\n");

			buffer.append(MessageHelper.getXMLFragment(deployment, 4));
			buffer.append("\r\n");

			buffer.append(MessageHelper.getEndXMLFragment("downloaddeployment", 2));
			buffer.append("\r\n");
			buffer.append(MessageHelper.getEndXMLFragment("response", 0));
			break;

		case DOWNLOAD_DEPLOY_ITEMS:
			DownloadDeploymentItemsResponse downloadDeploymentItemsResponse = (DownloadDeploymentItemsResponse) response;
			dcName = downloadDeploymentItemsResponse.getDcName();
			IDeploymentItem[] deploymentItems = downloadDeploymentItemsResponse
					.getDeploymentItems();
			// Only the first item's deployment is serialized, so the array needs at least one
			// item. The reader rebuilds the item list from that deployment's getItems() rather
			// than from the items that were sent.
			deployment = deploymentItems[0].getDeployment();
			attributesMap = new HashMap<>();
			attributesMap.put("dcname", dcName);
			buffer.append(MessageHelper.getStartXMLFragment("response", false, 0));
			buffer.append("\r\n");
			buffer.append(MessageHelper.getStartXMLFragment("downloaddeployitems", attributesMap, false, 2));
			buffer.append("\r\n");

			buffer.append(MessageHelper.getXMLFragment(deployment, 4));
			buffer.append("\r\n");

			buffer.append(MessageHelper.getEndXMLFragment("downloaddeployitems", 2));
			buffer.append("\r\n");
			buffer.append(MessageHelper.getEndXMLFragment("response", 0));
			break;

		case ERROR:
			// <response>
			//      <error dcname="cdcdcdcdcdc" type="6" id="sadas">
			//           <message> asdasdas </message>
			//      </error>
			// </response>
			Error error = (Error) response;
			ErrorType errorType = error.getErrorType();
			// The enum travels as a numeric code; parseResponse maps it back with Error.getType.
			int errorCode = Error.getCode(errorType);
			String message = error.getMessage();
			dcName = error.getDcName();
			String messageId = error.getMessageId();
			attributesMap = new HashMap<String, String>();
			attributesMap.put("dcname", dcName);
			attributesMap.put("type", errorCode + "");
			// With no message id, the id attribute is left out, and the reader then uses the
			// two-argument Error constructor.
			if (messageId != null) {
				attributesMap.put("id", messageId + "");
			}
			buffer.append(MessageHelper.getStartXMLFragment("response", false, 0));
			buffer.append("\r\n");
			buffer.append(MessageHelper.getStartXMLFragment("error", attributesMap, false, 2));
			buffer.append(MessageHelper.getStartXMLFragment("message", false, 4));

			// The message text goes into a CDATA section, which the reader extracts with
			// getDataFromCDataSection.
			MessageHelper.addBytesAsCDataSection(buffer, message);

			buffer.append(MessageHelper.getEndXMLFragment("message", 4));
			buffer.append("\r\n");
			buffer.append(MessageHelper.getEndXMLFragment("error", 2));
			buffer.append("\r\n");
			buffer.append(MessageHelper.getEndXMLFragment("response", 0));
			break;

		case DOWNLOAD_LATEST_DEPLOYMENT:
			dcName = response.getDcName();
			DownloadLatestResponse downloadLatestResponse = (DownloadLatestResponse) response;
			Map<String, byte[]> objectPathVsContent = downloadLatestResponse
					.getContent();
			attributesMap = new HashMap<>();
			attributesMap.put("dcname", dcName);
			buffer.append(MessageHelper.getStartXMLFragment("response", false, 0));
			buffer.append("\r\n");
			buffer.append(MessageHelper.getStartXMLFragment("downloadlatestdeployment", attributesMap, false, 2));
			buffer.append("\r\n");

			// HashMap key order is unspecified, so rulesartifact elements can come out in any
			// order; the reader keys them by objectpath, so the order does not matter.
			for (Iterator<String> iterator = objectPathVsContent.keySet()
					.iterator(); iterator.hasNext();) {
				String objectPath = iterator.next();
				Map<String, String> attributesObjectPathMap = new HashMap<>();
				attributesObjectPathMap.put("objectpath", objectPath);
				buffer.append(MessageHelper.getStartXMLFragment("rulesartifact", attributesObjectPathMap, false, 4));
				// Artifact bytes go into a CDATA section, and the reader restores them with
				// getBytesFromCDataSection.
				MessageHelper.addBytesAsCDataSection(buffer,
						objectPathVsContent.get(objectPath));
				buffer.append("\r\n");
				buffer.append(MessageHelper.getEndXMLFragment("rulesartifact", 4));
				buffer.append("\r\n");
			}
			buffer.append("\r\n");

			buffer.append(MessageHelper.getEndXMLFragment("downloadlatestdeployment", 2));
			buffer.append("\r\n");
			buffer.append(MessageHelper.getEndXMLFragment("response", 0));
			break;

		default:
			break;
		}
		String messageString = buffer.toString();
		byte[] bytes = MessageHelper.getBytes(messageString);

		return bytes;
	}

	/**
	 * Returns null when the root is not response or when its first element child has an
	 * unrecognized name. For example, a response root wrapping a history element with dcname "a"
	 * yields a DcHistoryResponse for "a".
	 */
	public static Response parseResponse(InputStream in)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilder builder = getDocumentBuilder();
		Document document;
		// The lock is taken on the shared builder itself, because the synchronization in
		// getDocumentBuilder covers only its creation, not its use.
		synchronized (builder) {
			document = builder.parse(in);
		}
		Element rootElement = document.getDocumentElement();

		String rootElementName = rootElement.getNodeName();
		Response response = null;

		if (rootElementName.equals("response")) {
			Element messageElement = MessageHelper
					.getFirstElementInChildren(rootElement);

			String messageElementName = messageElement.getNodeName();

			if (messageElementName.equals("history")) {
				Attr dcNameAttribute = messageElement.getAttributeNode("dcname");
				String dcName = dcNameAttribute.getValue();
				DcHistoryResponse dcHistResponse = new DcHistoryResponse(dcName);
				response = dcHistResponse;
				List<DeploymentInfo> deployInfos = new ArrayList<DeploymentInfo>();

				NodeList children = messageElement.getChildNodes();
				// Only element children are read, so the CRLF whitespace text nodes written
				// between elements are skipped. Every element child is treated as a deployment
				// info, whatever its name.
				for (int i = 0; i < children.getLength(); i++) {
					Node currNode = children.item(i);
					if (currNode instanceof Element) {
						Element deployInfoElement = (Element) currNode;
						DeploymentInfo deployInfo = MessageHelper
								.getDeploymentInfo(deployInfoElement);
						deployInfos.add(deployInfo);
					}
				}

				dcHistResponse.setDeployInfos(deployInfos
						.toArray(new DeploymentInfo[0]));
			} else if (messageElementName.equals("downloaddeployment")) {
				Attr dcNameAttribute = messageElement.getAttributeNode("dcname");
				String dcName = dcNameAttribute.getValue();
				DownloadDeploymentResponse downloadDeployResponse = new DownloadDeploymentResponse(
						dcName);
				response = downloadDeployResponse;

				Element deployElement = MessageHelper
						.getFirstElementInChildren(messageElement);
				IDeployment deployment = MessageHelper.getDeployment(deployElement);
				downloadDeployResponse.setDeployment(deployment);
			} else if (messageElementName.equals("downloaddeployitems")) {
				Attr dcNameAttribute = messageElement.getAttributeNode("dcname");
				String dcName = dcNameAttribute.getValue();
				DownloadDeploymentItemsResponse downloadDeployItemsResponse = new DownloadDeploymentItemsResponse(
						dcName);
				response = downloadDeployItemsResponse;

				Element deployElement = MessageHelper
						.getFirstElementInChildren(messageElement);
				// The deployment element is read as a whole, and its items become the response's
				// items.
				IDeployment deployment = MessageHelper.getDeployment(deployElement);

				downloadDeployItemsResponse.setDeploymentItems(deployment
						.getItems());
			} else if (messageElementName.equals("error")) {
				Attr dcNameAttribute = messageElement.getAttributeNode("dcname");
				String dcName = dcNameAttribute.getValue();

				Attr errorTypeAttr = messageElement.getAttributeNode("type");
				String errorCodeString = errorTypeAttr.getValue();
				// A non-numeric type attribute makes parseInt throw NumberFormatException, which
				// leaves this method unchecked.
				int errorCode = Integer.parseInt(errorCodeString);

				Attr messagdIdAttr = messageElement.getAttributeNode("id");
				ErrorType errorType = Error.getType(errorCode);
				Error error = null;
				// The id is kept only when both the attribute and its value are present.
				if (messagdIdAttr != null && messagdIdAttr.getValue() != null) {
					String messagdId = messagdIdAttr.getValue();
					error = new Error(errorType, dcName, messagdId);
				} else {
					error = new Error(errorType, dcName);
				}

				response = error;

				// The text is taken from the first element child of error, which the writer fills
				// with the message element.
				Element errMsgElement = MessageHelper
						.getFirstElementInChildren(messageElement);
				String errorMsg = MessageHelper.getDataFromCDataSection(errMsgElement);
				error.setMessage(errorMsg);
			} else if (messageElementName.equals("downloadlatestdeployment")) {
				Attr dcNameAttribute = messageElement.getAttributeNode("dcname");
				String dcName = dcNameAttribute.getValue();
				NodeList children = messageElement.getChildNodes();
				Map<String, byte[]> objectPathVsContent = new HashMap<>();
				// Each element child is stored under its objectpath attribute; if an objectpath
				// repeats, the later element's bytes replace the earlier ones, because HashMap.put
				// overwrites.
				for (int i = 0; i < children.getLength(); i++) {
					Node child = children.item(i);
					if (child instanceof Element) {
						Element childElem = (Element) child;
						Attr objpathAttribute = childElem
								.getAttributeNode("objectpath");
						String objectpath = objpathAttribute.getValue();
						byte[] dataFromCDataSection = MessageHelper
								.getBytesFromCDataSection(childElem);
						objectPathVsContent.put(objectpath, dataFromCDataSection);
					}
				}

				DownloadLatestResponse downloadLatestResponse = new DownloadLatestResponse(
						dcName, objectPathVsContent);
				response = downloadLatestResponse;
			}
		}
		return response;

	}

	/**
	 * Shared by all parses; it is created lazily in getDocumentBuilder and never reset.
	 */
	private static DocumentBuilder _docBuilder = null;

	/**
	 * Built once on first use and reused by every later parse. The builder is not thread-safe,
	 * so callers parse while holding its monitor.
	 */
	private static synchronized DocumentBuilder getDocumentBuilder()
			throws ParserConfigurationException {
		if (_docBuilder == null) {
			DocumentBuilderFactory _docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			// Response messages carry no DOCTYPE; rejecting it blocks external entity resolution
			_docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			_docBuilder = _docBuilderFactory.newDocumentBuilder();
		}

		return _docBuilder;
	}
}
