/*
 * Wires logback by hand. configureLogging resets the logger context, then for each category builds
 * a daily rolling file appender plus a logcat appender that share one encoder, and attaches both
 * to a logger named after the category. Entries from the kit configuration's log bean list add
 * further loggers between the fixed error and mail ones. init ties it together by resolving the
 * log folder, configuring, then calling Logger2.init.
 */
package com.welbefen.kit;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import com.welbefen.kit.api.bean.MXLogBean;

import java.io.File;
import java.util.List;

import org.slf4j.LoggerFactory;

public class LogConfigurator {

	/**
	 * 定义单个的Appender
	 * 
	 * @param context
	 * @param path
	 * @param name
	 * @param extraName
	 */
	private static void addAppenderWithLogcat(LoggerContext context,
                                              String path, String name, String extraName) {

		RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<ILoggingEvent>();
		rollingFileAppender.setAppend(true);
		rollingFileAppender.setContext(context);

		TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new TimeBasedRollingPolicy<ILoggingEvent>();
		// Files roll daily: with folder <log>/push, name mx_log and extraName mxpush, the pattern
		// yields <log>/push/mx_log_mxpush_<yyyyMMdd>.log, and the logger it feeds is the one named
		// mxpush.
		rollingPolicy.setFileNamePattern(path + File.separator + name + "_"
				+ extraName + "_%d{yyyyMMdd}.log");
		// Archives older than five daily periods are removed.
		rollingPolicy.setMaxHistory(5);
		rollingPolicy.setParent(rollingFileAppender);

		rollingPolicy.setContext(context);
		// Logback components need their context set and must be started before use, so the policy,
		// then the encoder, then the appender are each started only after being configured.
		rollingPolicy.start();

		rollingFileAppender.setRollingPolicy(rollingPolicy);

		PatternLayoutEncoder encoder = new PatternLayoutEncoder();
		encoder.setPattern("%d{yy-MM-dd HH:mm:ss.SSS}-%msg%n");
		encoder.setContext(context);
		encoder.start();

		rollingFileAppender.setEncoder(encoder);
		rollingFileAppender.start();
		LogcatAppender logcatAppender = new LogcatAppender();
		logcatAppender.setContext(context);
		// The same started encoder formats both the file output and the logcat output.
		logcatAppender.setEncoder(encoder);
		logcatAppender.start();

		Logger appLogger = (Logger) LoggerFactory.getLogger(extraName);
		appLogger.addAppender(rollingFileAppender);
		appLogger.addAppender(logcatAppender);
	}

	private static void addAppenderWithOptionalLogcat(LoggerContext context,
			String path, String name, String extraName,
			boolean isOutputToLogcat) {

		RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<ILoggingEvent>();
		rollingFileAppender.setAppend(true);
		rollingFileAppender.setContext(context);

		TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new TimeBasedRollingPolicy<ILoggingEvent>();
		rollingPolicy.setFileNamePattern(path + "/" + name
				+ "_%d{yyyyMMdd}.log");
		rollingPolicy.setMaxHistory(100);
		rollingPolicy.setParent(rollingFileAppender);

		rollingPolicy.setContext(context);
		rollingPolicy.start();

		rollingFileAppender.setRollingPolicy(rollingPolicy);

		PatternLayoutEncoder encoder = new PatternLayoutEncoder();
		// Here the last argument is the layout pattern itself, not part of the file name, and name
		// serves as both the file prefix and the logger name.
		encoder.setPattern(extraName);
		encoder.setContext(context);
		encoder.start();

		rollingFileAppender.setEncoder(encoder);
		rollingFileAppender.start();
		LogcatAppender logcatAppender = new LogcatAppender();
		logcatAppender.setContext(context);
		logcatAppender.setEncoder(encoder);
		logcatAppender.start();

		Logger appLogger = (Logger) LoggerFactory.getLogger(name);
		appLogger.addAppender(rollingFileAppender);
		// The logcat appender is always built and started, but it is attached only when the bean
		// asks for it.
		if (isOutputToLogcat)
			appLogger.addAppender(logcatAppender);
	}

	/**
	 * 初始化各Appender
	 * 
	 * @param folder
	 * @param name
	 */
	private static void configureLogging(String folder, String name) {
		// get the current logger context from SLF4J
		LoggerContext context = (LoggerContext) LoggerFactory
				.getILoggerFactory();
		// Resetting first means repeated calls start from an empty context instead of stacking
		// appenders.
		context.reset();

		// 推送
		addAppenderWithLogcat(context, folder + File.separator + "push", name,
				"mxpush");
		// 消息记录
		addAppenderWithLogcat(context, folder + File.separator + "message",
				name, "mxmessage");
		// Web
		addAppenderWithLogcat(context, folder + File.separator + "web", name,
				"web");
		// 计步
		addAppenderWithLogcat(context, folder + File.separator + "pedometer",
				name, "pedometer");
		// 错误与异常
		addAppenderWithLogcat(context, folder + File.separator + "error", name,
				"error");
		
		//自定义添加log
		List<MXLogBean> mxLogBean = MXKit.getInstance().getKitConfiguration().getMXLogBean();
		// A null or empty list adds nothing; two beans, or a bean and a fixed category, with the
		// same name attach to the same logger.
		if(mxLogBean!=null&&!mxLogBean.isEmpty()){
			for(MXLogBean mxBean : mxLogBean){
				addAppenderWithOptionalLogcat(context, mxBean.getDir(), mxBean.getName(), mxBean.getContent(), mxBean.isNeedLog());
			}
		}
		// mail log
		addAppenderWithLogcat(context, folder + File.separator + "mail", name,
				"mxmail");

	}

	public static void init() {
		String logPath = getLogDirectory();
		configureLogging(logPath, "mx_log");
		Logger2.init();
	}

	public static String getLogDirectory() {
		String logPath = MXKit.getInstance().getKitConfiguration()
				.getSdCardFolder()
				+ File.separator + "log";
		return logPath;
	}
}
