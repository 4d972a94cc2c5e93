/*
 * Turns monitoring messages into e-mails and sends them over SMTP, while capping how many mails go
 * out in quick succession. updateConfig reads the monitoring and e-mail settings to switch the
 * worker on and to set the severity threshold, the filter lists, the quiet interval and the cap.
 * processMessage drops messages below the threshold and formats the rest; sendNotificationMail
 * then builds the subject, wraps the body and queues a QueueMessage. scheduleTransport either
 * sends at once or defers with a Timer. transport drains the queue, merges messages that share
 * recipients and hands them to a TransportThread. The queue, counter, timestamp and timer live on
 * the single enum instance, and the methods that change them synchronize on it.
 */
package com.sap.scco.util.utilities;

import com.sap.scco.util.conf.CConfig;
import com.sap.scco.util.conf.ConfigurationProvider;
import com.sap.scco.util.conf.EmailNotificationSettings;
import com.sap.scco.util.conf.MonitoringSettings;
import com.sap.scco.util.exception.WrongConfigurationException;
import com.sap.scco.util.types.LogItemSeverityCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.log4j.Logger;

/**
 * This class allows to send mails for {@code MonitoringMessage}s.
 */
public enum MonitoringMail implements IMonitoringMessageWorker {
	/**
	 * The only constant, so every caller shares the queue, timer and counters below.
	 */
	INSTANCE;

	private static final Logger logger = Logger.getLogger(IMonitoringMessageWorker.class);
	/**
	 * Counts transports since the last quiet gap; scheduleTransport compares it with
	 * maxSendAmount.
	 */
	private static final AtomicInteger sendCounter = new AtomicInteger(0);
	/**
	 * Length of the quiet gap in milliseconds; updateConfig replaces the 60000 default with the
	 * configured seconds times 1000.
	 */
	private int sendTimeout = 60000;
	private int maxSendAmount = 10;
	/**
	 * Stays false until updateConfig finds EMAIL notification and e-mail settings; sending and
	 * processing return early while it is false.
	 */
	private boolean enabled = false;
	private LogItemSeverityCode severity = LogItemSeverityCode.Debug;
	/**
	 * Time of the last transport; at 0 the first send always counts as coming after a quiet gap.
	 */
	private long lastSendTimestamp = 0;
	/**
	 * Pending mails, taken out all at once by createMessagesFromStack.
	 */
	private ConcurrentLinkedQueue<QueueMessage> sendStack = new ConcurrentLinkedQueue<QueueMessage>();
	/**
	 * Holds at most one pending deferred send; each new deferral cancels the previous timer.
	 */
	private Timer sendTimer = null;
	private Map<LogItemSeverityCode, List<String>> keysToAccept = new HashMap<LogItemSeverityCode, List<String>>();
	private Map<LogItemSeverityCode, List<String>> keysToDeny = new HashMap<LogItemSeverityCode, List<String>>();
	private EmailNotificationSettings emailNotificationSettings = null;

	/**
	 * @see com.sap.scco.util.utilities.IMonitoringMessageWorker#updateConfig(boolean)
	 */
	@Override
	public void updateConfig(boolean isInitialConfig) {
		try {
			MonitoringSettings monitoringSettings = ConfigurationProvider.INSTANCE.getMonitoringSettings();
			// equals is called on the literal, so a null notification type just fails the check
			// and disables the worker.
			if (monitoringSettings == null || !"EMAIL".equals(monitoringSettings.getNotificationType())) {
				enabled = false;
				logger.info("Email notification is disabled");
				return;
			}

			emailNotificationSettings = ConfigurationProvider.INSTANCE.getEmailNotificationSettings();
			if (emailNotificationSettings == null) {
				enabled = false;
				logger.info("Email notification is not configured.");
				return;
			}
			enabled = true;
			severity = emailNotificationSettings.getSeverity();
			addToAcceptDenyMap(LogItemSeverityCode.Debug, emailNotificationSettings.getFilterDebug());
			addToAcceptDenyMap(LogItemSeverityCode.Information, emailNotificationSettings.getFilterInfo());
			addToAcceptDenyMap(LogItemSeverityCode.Warning, emailNotificationSettings.getFilterWarning());
			addToAcceptDenyMap(LogItemSeverityCode.Error, emailNotificationSettings.getFilterErrors());
			// The timeout setting is in seconds, so a configured 30 becomes 30000 ms.
			sendTimeout = (emailNotificationSettings.getTimeOut()) * 1000;
			maxSendAmount = emailNotificationSettings.getMaxSend();
		} catch (WrongConfigurationException e) {
			logger.info(e.getMessage());
		}

	}

	/**
	 * Splits one severity's filter list: entries starting with "!" go to the deny list without
	 * that mark, null or blank entries are skipped, and the rest are accepted; for example ["A",
	 * "!B", " "] gives accept [A] and deny [B]. Each call replaces both lists for that severity.
	 */
	private void addToAcceptDenyMap(LogItemSeverityCode severity, List<String> items) {
		List<String> accept = new ArrayList<String>(), deny = new ArrayList<String>();
		for (String acceptDeny : items) {
			if (acceptDeny == null || acceptDeny.trim().length() <= 0) {
				continue;
			} else if (acceptDeny.indexOf("!") == 0) {
				deny.add(acceptDeny.substring(1));
			} else {
				accept.add(acceptDeny);
			}
		}
		keysToAccept.put(severity, accept);
		keysToDeny.put(severity, deny);
	}

	private Session preSend() {
		if (!enabled || emailNotificationSettings == null) {
			return null;
		}

		// These are the JVM's system properties themselves, so the SMTP values set here stay
		// visible process-wide.
		Properties props = System.getProperties();
		props.setProperty("mail.smtp.host", emailNotificationSettings.getSmtpHost());
		props.setProperty("mail.smtp.port", Integer.toString(emailNotificationSettings.getSmtpPort()));
		props.setProperty("mail.transport.protocol", "smtp");
		if (emailNotificationSettings.isUseTls()) {
			props.setProperty("mail.smtp.auth", "true");
			props.setProperty("mail.smtp.starttls.enable", "true");
		} else {
			props.setProperty("mail.smtp.auth", "false");
		}

		final String userName = emailNotificationSettings.getSmtpUser();
		final char[] password = emailNotificationSettings.getSmtpPassword();

		// An Authenticator is attached only when both user name and password are non-empty; this
		// also turns auth on even when TLS is off.
		if (!StringUtils.isEmpty(userName) && ArrayUtils.isNotEmpty(password)) {
			props.setProperty("mail.smtp.auth", "true");
			Authenticator auth = new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(userName, new String(password));
				}
			};
			return Session.getInstance(props, auth);
		}
		return Session.getInstance(props);
	}

	/**
	 * Drops the message when disabled; otherwise queues it and lets scheduleTransport decide when
	 * the queue is sent.
	 */
	private synchronized void sendMail(QueueMessage queueMessage) {
		if (!enabled) {
			return;
		} else {
			this.sendStack.add(queueMessage);
		}

		scheduleTransport();
	}

	/**
	 * A send arriving more than sendTimeout after the previous transport resets the counter and
	 * sends; closer sends increment it and send until it reaches maxSendAmount, after which mails
	 * wait in the queue. With a cap of 10 and 60000 ms, the first mail resets the counter to 0,
	 * the next ten close mails raise it to 10 and are sent, and the one after that is deferred.
	 */
	private synchronized void scheduleTransport() {
		long now = System.currentTimeMillis();
		int counter = sendCounter.get();
		if (now - lastSendTimestamp < sendTimeout) {
			if (counter >= maxSendAmount) {
				logger.debug("Too many mails in a short period of time. Not sending now to prevent mail bombing.");
				if (sendTimer != null) {
					sendTimer.cancel();
					sendTimer = null;
				}
				// The timer fires sendTimeout after this deferral, later than lastSendTimestamp,
				// so its call lands in the reset branch and sends the whole backlog.
				sendTimer = new Timer();
				sendTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						sendCounter.set(0);
						scheduleTransport();
					}
				}, sendTimeout);
			} else {
				sendCounter.incrementAndGet();
				lastSendTimestamp = System.currentTimeMillis();
				transport();
			}
		} else {
			sendCounter.set(0);
			lastSendTimestamp = System.currentTimeMillis();
			transport();
		}

	}

	/**
	 * Copies, then clears, the queue and returns an empty list when nothing was queued. With two
	 * or more entries, messages are grouped by their recipient string and each group becomes one
	 * "Merged Messages" mail, even a group holding one message; a lone entry keeps its own subject
	 * and body.
	 */
	private List<MimeMessage> createMessagesFromStack(Session mailSession) throws AddressException, MessagingException {
		List<QueueMessage> messages = new ArrayList<QueueMessage>(sendStack);
		sendStack.clear();
		List<MimeMessage> toSend = new ArrayList<MimeMessage>();
		Map<String, List<QueueMessage>> msgHash = new HashMap<String, List<QueueMessage>>();

		if (messages.size() > 1) {
			// group queued messages by their recipients and merge each group into one mail
			for (QueueMessage message : messages) {
				if (msgHash.containsKey(message.getToHash())) {
					msgHash.get(message.getToHash()).add(message);
				} else {
					List<QueueMessage> msgList = new ArrayList<QueueMessage>();
					msgList.add(message);
					msgHash.put(message.getToHash(), msgList);
				}
			}
			for (List<QueueMessage> mergeMessages : msgHash.values()) {
				List<String> tos = Collections.emptyList();
				String from = "";
				StringBuilder sb = new StringBuilder();
				sb.append("Multiple message were merged to prevent mass mailing. Please find the messages below:")
						.append("\n\n");
				sb.append(
						"###################################################################################")
						.append("\n\n");
				for (QueueMessage toMerge : mergeMessages) {
					sb.append("Subject: ").append(toMerge.getSubject()).append("\n");
					sb.append("Body:\n").append(toMerge.getBody()).append("\n\n");
					sb.append(
							"###################################################################################")
							.append("\n\n");
					// All messages in a group share the same recipient string, so taking
					// recipients and sender from the last one covers the group.
					tos = toMerge.getTos();
					from = toMerge.getFrom();
				}
				MimeMessage msg = createMessage(mailSession, tos, from, "Merged Messages", sb.toString());
				toSend.add(msg);
			}
		} else if (messages.size() == 1) {
			QueueMessage queueMessage = messages.get(0);
			MimeMessage msg = createMessage(mailSession, queueMessage.getTos(), queueMessage.from,
					queueMessage.getSubject(), queueMessage.getBody());
			toSend.add(msg);

		}
		return toSend;
	}

	/**
	 * Sender and recipients are parsed by InternetAddress, so a malformed address surfaces as
	 * AddressException; a null recipient list just adds no TO addresses.
	 */
	private MimeMessage createMessage(Session mailSession, List<String> tos, String from, String subject, String body)
			throws AddressException, MessagingException {
		MimeMessage msg = new MimeMessage(mailSession);
		msg.setFrom(new InternetAddress(from));
		if (tos != null) {
			for (String to : tos) {
				msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
			}
		}
		msg.setSubject(subject);
		msg.setText(body);
		return msg;
	}

	/**
	 * Messages drained from the queue are not queued again when building them fails; SMTP work
	 * runs on a separate thread so the caller holding the lock does not wait on the network.
	 */
	private synchronized void transport() {
		Session mailSession = preSend();
		if (mailSession == null) {
			logger.warn("mailSession is null. Will not send mail!");
			return;
		}

		List<MimeMessage> msgs = null;
		try {
			msgs = createMessagesFromStack(mailSession);
		} catch (AddressException e1) {
			logger.error("Error while sending mail.", e1);
			return;
		} catch (MessagingException e1) {
			logger.error("Error while sending mail.", e1);
			return;
		}

		if (msgs == null || msgs.size() == 0) {
			return;
		}

		TransportThread transportThread = new TransportThread(msgs, mailSession);
		transportThread.start();

	}

	/**
	 * Sends an mail with the given parameters. The body text will be formatted with the surrounding body prefix and
	 * surrounding body appendix.
	 * 
	 * @param type
	 *            - the {@link LogItemSeverityCode} that describes the event
	 * @param appendSubject
	 *            - the text that is appended to the subject in brackets
	 * @param body
	 *            - The exception body that should be part of the message
	 */
	public void sendNotificationMail(LogItemSeverityCode type, String appendSubject, String body) {
		// Builds a subject such as "Warning (n) @ CD1: Alert (DB)" from the severity, cash desk
		// prefix, configured subject and appendSubject, where n is the severity's value.
		if (!enabled || emailNotificationSettings == null) {
			return;
		} else {
			sendMail(new QueueMessage(emailNotificationSettings.getReceivers(), emailNotificationSettings.getSender(),
					prepareSubject(type, emailNotificationSettings.getCashDeskPrefix(),
							emailNotificationSettings.getSubject(), appendSubject), prepareBody(body)));
		}
	}

	private String prepareSubject(LogItemSeverityCode type, String cashDeskPrefix, String subject, String appendSubject) {
		StringBuilder sb = new StringBuilder();
		sb.append(severityToString(type)).append(" @ ").append(cashDeskPrefix).append(": ").append(subject).append(" (")
				.append(appendSubject).append(")");
		return sb.toString();
	}

	/**
	 * Produces prefix, newline, text, newline, appendix, or an empty string when disabled.
	 */
	private String prepareBody(String text) {
		if (!enabled || emailNotificationSettings == null) {
			return "";
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(emailNotificationSettings.getBodyPrefix()).append("\n");
			sb.append(text).append("\n");
			sb.append(emailNotificationSettings.getBodyAppendix());
			return sb.toString();
		}
	}

	/**
	 * Tab-separated lines for type, timestamp, log category and description, plus the full stack
	 * trace only when a throwable is attached.
	 */
	private String prepareBody(MonitoringMessage message) {
		CConfig cfg = CConfig.INSTANCE;
		if (cfg == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();

		sb.append("Type:\t").append(severityToString(message.getSeverity())).append("\n");
		sb.append("Date:\t").append(message.getTimestamp().toString()).append("\n");
		sb.append("Tech:\t").append(message.getLogCategoryCode()).append("\n");
		sb.append("Mesg:\t").append(message.getDescription()).append("\n");
		if (message.getThrowable() != null) {
			sb.append("Throwable:\t").append(ExceptionUtils.getStackTrace(message.getThrowable())).append("\n");
		}
		return sb.toString();

	}

	@Override
	public void processMessage(MonitoringMessage message) {
		// A message passes only when its severity value is at least the configured severity's
		// value.
		if (message == null || message.getSeverity() == null) {
			return;
		} else if (!enabled || severity.value() > message.getSeverity().value()) {
			return;
		}

		// The log category code becomes the bracketed suffix of the subject.
		sendNotificationMail(message.getSeverity(), message.getLogCategoryCode(), prepareBody(message));

	}

	/**
	 * @see com.sap.scco.util.utilities.IMonitoringMessageWorker#shutdown()
	 */
	@Override
	public void shutdown() {
		// Flushes pending mails before cancelling the timer, so a deferred send does not fire
		// after shutdown; the started transport thread is not waited for.
		if (sendStack.size() > 0) {
			logger.warn("Shutdown was triggered but there are still messages in the stack! Trying to send them now.");
			transport();
		}
		if (sendTimer != null) {
			sendTimer.cancel();
			sendTimer = null;
		}
	}

	/**
	 * For example a code named Error gives "Error (v)", v being its numeric value.
	 */
	private String severityToString(LogItemSeverityCode code) {
		return code.name() + " (" + code.value() + ")";
	}

	/**
	 * Sends a batch over one SMTP connection, closed in finally. Any exception is logged and stops
	 * the remaining messages, while an IOException from reading content for the debug log only
	 * prints its stack trace and the loop goes on.
	 */
	private static final class TransportThread extends Thread {

		private List<MimeMessage> messages;
		private Session mailSession;

		public TransportThread(List<MimeMessage> messages, Session mailSession) {
			this.messages = messages;
			this.mailSession = mailSession;
			setName("Mail Transport Thread");
		}

		@Override
		public void run() {
			try {
				Transport tp = mailSession.getTransport();
				try {
					tp.connect();
					for (MimeMessage msg : messages) {
						tp.sendMessage(msg, msg.getRecipients(Message.RecipientType.TO));
						try {
							logger.debug("Sending mail: " + msg.getMessageID() + " " + msg.getMessageNumber()
									+ ". Subject:" + msg.getSubject() + ", Body: " + msg.getContent());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} finally {
					tp.close();
				}
			} catch (Exception e) {
				logger.error("Error while sending mail.", e);
			}

		}
	}

	/**
	 * Immutable queued mail; toHash joins recipients with ";", so ["a@x", "b@x"] gives "a@x;b@x;"
	 * and the same addresses in another order form a different merge group.
	 */
	private static final class QueueMessage {
		private List<String> tos;
		private String from;
		private String subject;
		private String body;
		private String toHash = null;

		public QueueMessage(List<String> tos, String from, String subject, String body) {
			this.tos = tos;
			this.from = from;
			this.subject = subject;
			this.body = body;
			buildToHash();
		}

		public List<String> getTos() {
			return tos;
		}

		public String getFrom() {
			return from;
		}

		public String getSubject() {
			return subject;
		}

		public String getBody() {
			return body;
		}

		private void buildToHash() {
			StringBuilder sb = new StringBuilder();
			for (String to : tos) {
				sb.append(to).append(";");
			}
			toHash = sb.toString();
		}

		/**
		 * Normally built in the constructor; rebuilt here only if it is still null.
		 */
		public String getToHash() {
			if (toHash == null) {
				buildToHash();
			}
			return toHash;
		}
	}
}
