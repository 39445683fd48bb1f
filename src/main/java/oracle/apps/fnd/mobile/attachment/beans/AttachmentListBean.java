package oracle.apps.fnd.mobile.attachment.beans;

import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

/**
 * <b> This is a java bean class for the Attachments list page <br>
 * Purpose of this class is, to just perform navigation from one page to another
 * with attachment count.<br>
 * 
 */
public class AttachmentListBean {

	/**
	 * Must be a writable EL path given without the #{ } wrapper; updateCountInCallingPage adds the
	 * delimiters and writes the count into it as a String.
	 */
	private String attachmentCountVariable; // to maintain the anonymous
											// variable passed from the
											// calling page, get and set used for same.

	public void setAttachmentCountVariable(String attachmentCountVariable) {
		this.attachmentCountVariable = attachmentCountVariable;
	}

	public String getAttachmentCountVariable() {
		return attachmentCountVariable;
	}

	/**
	 * <b> This method sets the attachment count variable in the calling feature
	 * variable
	 * 
	 */
	public void updateCountInCallingPage(ActionEvent actionEvent) {
		// The count is read as an Integer and written back as its decimal text, e.g. 3 becomes
		// "3".
		ValueExpression ve = AdfmfJavaUtilities.getValueExpression(
				"#{bindings.noOfAtchs.inputValue}", java.lang.Integer.class);
		Integer aCount = (Integer) ve.getValue(AdfmfJavaUtilities
				.getELContext());
		ValueExpression ve1 = AdfmfJavaUtilities.getValueExpression("#{"
				+ attachmentCountVariable + "}", java.lang.String.class);
		ve1.setValue(AdfmfJavaUtilities.getELContext(), aCount.toString());
	}

	/**
	 * <b> This method sets the attachment count variable in the calling feature
	 * variable and navigates
	 */
	public void navigateBack(ActionEvent actionEvent) {
		// The count is written back before leaving so the calling feature shows it on return.
		updateCountInCallingPage(actionEvent);

		// The feature to return to is taken from application scope, not from the event.
		String featureFrom = AppsUtil
				.getELString("#{applicationScope.Login_featureFrom}");
		AdfmfContainerUtilities.gotoFeature(featureFrom);

	}

}
