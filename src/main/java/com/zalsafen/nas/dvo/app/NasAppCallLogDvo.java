/*
 * Holds one phone call-log record and moves it between formats. fromDto and toDto copy fields to
 * and from NasAppCallLogDto. toCsvLine, toPlainText and toJsonLine render the record through
 * shared helpers: getTypeName, getDurationText, getDataUsageText, formatDate and isVideoCall. The
 * reverse path starts at parseFile, which cuts a JSON array into objects by brace counting and
 * hands each one to fromJson. fromJson calls the typed parseJson*Field helpers; each finds its raw
 * value through extractJsonValue and stores it through a setter, so keys missing from the input
 * leave Java defaults (null, 0, false).
 */
package com.zalsafen.nas.dvo.app;

import android.provider.CallLog;

import com.zalsafen.dvo.ScmDataDvo;
import com.zalsafen.nas.dto.app.NasAppCallLogDto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NasAppCallLogDvo extends ScmDataDvo {

	private String name;                    // 联系人姓名
	private String number;                  // 号码
	/**
	 * formatDate wraps this value in java.util.Date, so it holds epoch milliseconds; a date string
	 * read by fromJson is also converted to milliseconds.
	 */
	private long date;                      // 通话日期
	private int type;                       // 通话类型
	private long duration;                  // 通话时长(秒)
	private String cachedNumberType;        // 号码类型
	private String cachedNumberLabel;       // 号码标签
	private boolean isNew;                  // 是否未读
	private boolean isRead;                 // 是否已读
	private String geocodedLocation;        // 地理位置
	private long dataUsage;                 // 数据使用量(字节)
	private String phoneAccountId;          // 电话账户ID
	private String subscriptionId;          // SIM卡ID(多卡时使用)
	/**
	 * Bit flags; isVideoCall tests only the CallLog.Calls.FEATURES_VIDEO bit.
	 */
	private int features;                   // 特性标志位
	private String voicemailUri;            // 语音信箱URI
	private String voicemailTranscription;  // 语音信箱转文字
	private int transcriptionState;         // 转文字状态
	/**
	 * Neither fromDto nor toDto copies this field and no export writes it, so a converted or
	 * parsed record starts unselected.
	 */
	private boolean selected;               // 是否选中

	// 获取类型的中文名称
	public String getTypeName() {
		// Maps the CallLog.Calls type constants to the labels used by the CSV, plain-text and JSON
		// output; any other code, including 0 on a record whose type was never set, yields 未知.
		switch (type) {
			case CallLog.Calls.INCOMING_TYPE:
				return "呼入";
			case CallLog.Calls.OUTGOING_TYPE:
				return "呼出";
			case CallLog.Calls.MISSED_TYPE:
				return "未接";
			case CallLog.Calls.VOICEMAIL_TYPE:
				return "语音邮件";
			case CallLog.Calls.REJECTED_TYPE:
				return "已拒绝";
			case CallLog.Calls.BLOCKED_TYPE:
				return "已拦截";
			case CallLog.Calls.ANSWERED_EXTERNALLY_TYPE:
				return "呼出等待";
			default:
				return "未知";
		}
	}

	// 从CallLogDto转换
	public static NasAppCallLogDvo fromDto(NasAppCallLogDto dto) {
		// Copies every field except selected, which therefore stays false on the new object.
		NasAppCallLogDvo dvo = new NasAppCallLogDvo();
		dvo.setId(dto.getId());
		dvo.setNumber(dto.getNumber());
		dvo.setName(dto.getName());
		dvo.setDate(dto.getDate());
		dvo.setType(dto.getType());
		dvo.setDuration(dto.getDuration());
		dvo.setCachedNumberType(dto.getCachedNumberType());
		dvo.setCachedNumberLabel(dto.getCachedNumberLabel());
		dvo.setNew(dto.isNew());
		dvo.setRead(dto.isRead());
		dvo.setGeocodedLocation(dto.getGeocodedLocation());
		dvo.setDataUsage(dto.getDataUsage());
		dvo.setPhoneAccountId(dto.getPhoneAccountId());
		dvo.setSubscriptionId(dto.getSubscriptionId());
		dvo.setFeatures(dto.getFeatures());
		dvo.setVoicemailUri(dto.getVoicemailUri());
		dvo.setVoicemailTranscription(dto.getVoicemailTranscription());
		dvo.setTranscriptionState(dto.getTranscriptionState());
		return dvo;
	}

	// 转换为Dto对象
	public static NasAppCallLogDto toDto(NasAppCallLogDvo dvo) {
		// Mirrors fromDto field by field; selected is not carried into the DTO.
		NasAppCallLogDto dto = new NasAppCallLogDto();
		dto.setId(dvo.getId());
		dto.setNumber(dvo.getNumber());
		dto.setName(dvo.getName());
		dto.setDate(dvo.getDate());
		dto.setType(dvo.getType());
		dto.setDuration(dvo.getDuration());
		dto.setCachedNumberType(dvo.getCachedNumberType());
		dto.setCachedNumberLabel(dvo.getCachedNumberLabel());
		dto.setNew(dvo.isNew());
		dto.setRead(dvo.isRead());
		dto.setGeocodedLocation(dvo.getGeocodedLocation());
		dto.setDataUsage(dvo.getDataUsage());
		dto.setPhoneAccountId(dvo.getPhoneAccountId());
		dto.setSubscriptionId(dvo.getSubscriptionId());
		dto.setFeatures(dvo.getFeatures());
		dto.setVoicemailUri(dvo.getVoicemailUri());
		dto.setVoicemailTranscription(dvo.getVoicemailTranscription());
		dto.setTranscriptionState(dvo.getTranscriptionState());
		return dto;
	}

	// Getters and Setters
	public String getCachedNumberLabel() {
		return cachedNumberLabel;
	}

	public String getCachedNumberType() {
		return cachedNumberType;
	}

	public long getDataUsage() {
		return dataUsage;
	}

	// 获取数据使用量的可读格式
	public String getDataUsageText() {
		// Zero or negative byte counts give an empty string rather than "0 B".
		if (dataUsage <= 0) return "";

		// Each band divides by its unit and prints two decimals in the default locale, e.g. 1536
		// bytes is at least 1024 but below 1024*1024, so it prints 1536 / 1024.0 = 1.50 KB; 500
		// bytes prints 500 B with no decimals.
		if (dataUsage < 1024) {
			return dataUsage + " B";
		} else if (dataUsage < 1024 * 1024) {
			return String.format(Locale.getDefault(), "%.2f KB", dataUsage / 1024.0);
		} else if (dataUsage < 1024 * 1024 * 1024) {
			return String.format(Locale.getDefault(), "%.2f MB", dataUsage / (1024.0 * 1024));
		} else {
			return String.format(Locale.getDefault(), "%.2f GB", dataUsage / (1024.0 * 1024 * 1024));
		}
	}

	public long getDate() {
		return date;
	}

	public long getDuration() {
		return duration;
	}

	// 格式化时长为可读文本
	public String getDurationText() {
		// Zero or negative seconds give an empty string, which the CSV and JSON output then carry
		// as an empty duration field.
		if (duration <= 0) return "";

		// Example: 3725 seconds gives hours 1, minutes (3725 % 3600) / 60 = 2 and seconds 5,
		// printed as 1:02:05; 125 seconds has no hours and prints 2:05.
		long hours = duration / 3600;
		long minutes = (duration % 3600) / 60;
		long seconds = duration % 60;

		if (hours > 0) {
			return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
		} else {
			return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
		}
	}

	public int getFeatures() {
		return features;
	}

	public String getGeocodedLocation() {
		return geocodedLocation;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getPhoneAccountId() {
		return phoneAccountId;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public int getTranscriptionState() {
		return transcriptionState;
	}

	public int getType() {
		return type;
	}

	public String getVoicemailTranscription() {
		return voicemailTranscription;
	}

	public String getVoicemailUri() {
		return voicemailUri;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isRead() {
		return isRead;
	}

	public boolean isSelected() {
		return selected;
	}

	// 判断是否为视频通话
	public boolean isVideoCall() {
		// True whenever the video bit is set, whatever other feature bits are present.
		return (features & CallLog.Calls.FEATURES_VIDEO) != 0;
	}

	public void setCachedNumberLabel(String cachedNumberLabel) {
		this.cachedNumberLabel = cachedNumberLabel;
	}

	public void setCachedNumberType(String cachedNumberType) {
		this.cachedNumberType = cachedNumberType;
	}

	public void setDataUsage(long dataUsage) {
		this.dataUsage = dataUsage;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setFeatures(int features) {
		this.features = features;
	}

	public void setGeocodedLocation(String geocodedLocation) {
		this.geocodedLocation = geocodedLocation;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNew(boolean aNew) {
		isNew = aNew;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPhoneAccountId(String phoneAccountId) {
		this.phoneAccountId = phoneAccountId;
	}

	public void setRead(boolean read) {
		isRead = read;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public void setTranscriptionState(int transcriptionState) {
		this.transcriptionState = transcriptionState;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVoicemailTranscription(String voicemailTranscription) {
		this.voicemailTranscription = voicemailTranscription;
	}

	public void setVoicemailUri(String voicemailUri) {
		this.voicemailUri = voicemailUri;
	}

	// 获取CSV格式的标题行
	public static String getCsvHeader() {
		// The twelve columns must stay in the same order as the appends in toCsvLine.
		return "姓名,号码,日期,通话类型,通话时长,时长(秒),号码标签,号码类型,地理位置,数据使用(字节),SIM卡,视频通话";
	}
	/**
	 * Builds one row that lines up with getCsvHeader. Null text fields become empty strings first
	 * because escapeCsv calls contains on its argument. The duration seconds, byte count and
	 * boolean are appended without escaping, since they cannot contain a comma, quote or newline.
	 */
	public String toCsvLine() {
		StringBuilder sb = new StringBuilder();
		// 处理姓名
		String safeName = (name != null) ? name : "";
		sb.append(escapeCsv(safeName)).append(",");
		// 处理号码
		String safeNumber = (number != null) ? number : "";
		sb.append(escapeCsv(safeNumber)).append(",");
		// 处理日期
		sb.append(escapeCsv(formatDate(date))).append(",");
		// 处理类型
		sb.append(escapeCsv(getTypeName())).append(",");
		// 处理时长文本
		sb.append(escapeCsv(getDurationText())).append(",");
		// 处理时长秒数
		sb.append(duration).append(",");
		// 处理号码标签
		String safeCachedNumberLabel = (cachedNumberLabel != null) ? cachedNumberLabel : "";
		sb.append(escapeCsv(safeCachedNumberLabel)).append(",");
		// 处理号码类型
		String safeCachedNumberType = (cachedNumberType != null) ? cachedNumberType : "";
		sb.append(escapeCsv(safeCachedNumberType)).append(",");
		// 处理地理位置
		String safeGeocodedLocation = (geocodedLocation != null) ? geocodedLocation : "";
		sb.append(escapeCsv(safeGeocodedLocation)).append(",");
		// 处理数据使用量
		sb.append(dataUsage).append(",");
		// 处理SIM卡ID
		String safeSubscriptionId = (subscriptionId != null) ? subscriptionId : "";
		sb.append(escapeCsv(safeSubscriptionId)).append(",");
		// 处理是否为视频通话
		sb.append(isVideoCall());
		return sb.toString();
	}
	// 转义CSV字段中的特殊字符
	private String escapeCsv(String value) {
		// Quotes a value only when it holds a comma, double quote or newline, doubling each inner
		// quote, e.g. a"b becomes "a""b"; other values pass through unchanged.
		if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}

	// Json解析
	public static NasAppCallLogDvo fromJson(String jsonLine) {
		// Any exception during parsing, such as one from a null line, discards the whole record
		// and returns null, which parseFile skips.
		try {
			NasAppCallLogDvo dvo = new NasAppCallLogDvo();

			// 解析字符串字段
			parseJsonField(dvo, jsonLine, "name");
			parseJsonField(dvo, jsonLine, "number");
			// The date key may hold the formatted text that toJsonLine writes; parseJsonLongField
			// turns that back into milliseconds.
			parseJsonLongField(dvo, jsonLine, "date");
			// Reads the numeric typeCode key, because toJsonLine fills the type key with the label
			// text.
			parseJsonIntField(dvo, jsonLine, "typeCode", "type");
			// durationSeconds holds the raw count, while the duration key carries the formatted
			// text from getDurationText.
			parseJsonLongField(dvo, jsonLine, "durationSeconds", "duration");
			parseJsonField(dvo, jsonLine, "cachedNumberType");
			parseJsonField(dvo, jsonLine, "cachedNumberLabel");
			parseJsonBooleanField(dvo, jsonLine, "isNew", "isNew");
			parseJsonBooleanField(dvo, jsonLine, "isRead", "isRead");
			parseJsonField(dvo, jsonLine, "geocodedLocation");
			// dataUsageBytes holds the raw count; the dataUsage key carries the readable text.
			parseJsonLongField(dvo, jsonLine, "dataUsageBytes", "dataUsage");
			parseJsonField(dvo, jsonLine, "phoneAccountId");
			parseJsonField(dvo, jsonLine, "subscriptionId");
			parseJsonIntField(dvo, jsonLine, "features");
			parseJsonField(dvo, jsonLine, "voicemailUri");

			return dvo;
		} catch (Exception e) {
			return null;
		}
	}

	// 解析JSON字符串字段
	private static void parseJsonField(NasAppCallLogDvo dvo, String jsonLine, String fieldName) {
		// A null result (key absent, or the value is not a quoted string, true/false or a number)
		// leaves the field untouched; a field name with no case below is ignored.
		String value = extractJsonValue(jsonLine, fieldName);
		if (value != null) {
			switch (fieldName) {
				case "name":
					dvo.setName(value);
					break;
				case "number":
					dvo.setNumber(value);
					break;
				case "cachedNumberType":
					dvo.setCachedNumberType(value);
					break;
				case "cachedNumberLabel":
					dvo.setCachedNumberLabel(value);
					break;
				case "geocodedLocation":
					dvo.setGeocodedLocation(value);
					break;
				case "phoneAccountId":
					dvo.setPhoneAccountId(value);
					break;
				case "subscriptionId":
					dvo.setSubscriptionId(value);
					break;
				case "voicemailUri":
					dvo.setVoicemailUri(value);
					break;
			}
		}
	}

	private static void parseJsonIntField(NasAppCallLogDvo dvo, String jsonLine, String fieldName) {
		// Uses the same name both as the JSON key and as the target field.
		parseJsonIntField(dvo, jsonLine, fieldName, fieldName);
	}

	private static void parseJsonIntField(NasAppCallLogDvo dvo, String jsonLine, String jsonField, String fieldType) {
		String value = extractJsonValue(jsonLine, jsonField);
		if (value != null) {
			try {
				int intValue;
				// The literals true and false map to 1 and 0. Any other text goes to
				// Integer.parseInt, and a failure there, such as 1.5 or a number beyond int range,
				// is swallowed so the field keeps its previous value.
				if ("true".equals(value)) {
					intValue = 1;
				} else if ("false".equals(value)) {
					intValue = 0;
				} else {
					intValue = Integer.parseInt(value);
				}

				switch (fieldType) {
					case "type":
						dvo.setType(intValue);
						break;
					case "features":
						dvo.setFeatures(intValue);
						break;
				}
			} catch (NumberFormatException e) {
				// 忽略解析错误
			}
		}
	}

	private static void parseJsonLongField(NasAppCallLogDvo dvo, String jsonLine, String fieldName) {
		parseJsonLongField(dvo, jsonLine, fieldName, fieldName);
	}

	// 解析long类型字段（包括日期处理）
	private static void parseJsonLongField(NasAppCallLogDvo dvo, String jsonLine, String jsonField, String fieldName) {
		String value = extractJsonValue(jsonLine, jsonField);
		if (value != null) {
			try {
				long longValue;

				// 同时包含'-'和':'的值按日期字符串处理
				if (value.contains("-") && value.contains(":")) {
					// 解析字符串格式的日期
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						longValue = sdf.parse(value).getTime();
					} catch (ParseException e) {
						// 如果解析失败，尝试作为数字解析
						longValue = Long.parseLong(value);
					}
				} else {
					// 直接作为数字解析
					longValue = Long.parseLong(value);
				}

				switch (fieldName) {
					case "date":
						dvo.setDate(longValue);
						break;
					case "duration":
						dvo.setDuration(longValue);
						break;
					case "dataUsage":
						dvo.setDataUsage(longValue);
						break;
				}
			} catch (NumberFormatException e) {
				// 忽略解析错误，保持默认值
			}
		}
	}

	// 解析布尔字段
	private static void parseJsonBooleanField(NasAppCallLogDvo dvo, String jsonLine, String jsonField, String fieldType) {
		String value = extractJsonValue(jsonLine, jsonField);
		if (value != null) {
			// true in any letter case, or the string 1, means true; everything else sets false.
			// extractJsonValue returns a bare JSON 1 as the string "1", so numeric flags also
			// work.
			boolean boolValue = "true".equalsIgnoreCase(value) || "1".equals(value);

			switch (fieldType) {
				case "isNew":
					dvo.setNew(boolValue);
					break;
				case "isRead":
					dvo.setRead(boolValue);
					break;
			}
		}
	}

	// JSON转义方法
	private String escapeJson(String value) {
		// Backslashes are escaped first, so the backslashes added for quotes and control
		// characters are not doubled a second time.
		return value.replace("\\", "\\\\")
				.replace("\"", "\\\"")
				.replace("\n", "\\n")
				.replace("\r", "\\r")
				.replace("\t", "\\t");
	}

	// 提取JSON值的通用方法
	private static String extractJsonValue(String jsonLine, String field) {
		// Matches the first occurrence of the quoted key directly followed by a colon; a key
		// written with a space before the colon is not found.
		String searchPattern = "\"" + field + "\":";
		int startIndex = jsonLine.indexOf(searchPattern);
		if (startIndex == -1) return null;

		startIndex += searchPattern.length();
		int i = startIndex;

		// 跳过空格
		while (i < jsonLine.length() && Character.isWhitespace(jsonLine.charAt(i))) {
			i++;
		}

		// A key at the very end of the input, with nothing after it, yields null.
		if (i >= jsonLine.length()) return null;

		char firstChar = jsonLine.charAt(i);

		// 处理字符串值
		if (firstChar == '"') {
			int endQuote = jsonLine.indexOf('"', i + 1);
			if (endQuote != -1) {
				String rawValue = jsonLine.substring(i + 1, endQuote);
				// 反转义处理
				return rawValue.replace("\\n", "\n")
						.replace("\\r", "\r")
						.replace("\\t", "\t")
						.replace("\\\\", "\\")
						.replace("\\\"", "\"");
			}
		}
		// 处理布尔值
		else if (firstChar == 't' || firstChar == 'f') {
			// Returns the normalized literal for true or false; any other word starting with t or
			// f falls through to null.
			String rest = jsonLine.substring(i);
			if (rest.startsWith("true")) return "true";
			if (rest.startsWith("false")) return "false";
		}
		// 处理数字值
		else if (Character.isDigit(firstChar) || firstChar == '-') {
			// Collects digits, dots and minus signs, e.g. "durationSeconds":125, gives 125; an
			// exponent such as 1e3 stops at the e and yields 1.
			int endIndex = i;
			while (endIndex < jsonLine.length() &&
					(Character.isDigit(jsonLine.charAt(endIndex)) ||
							jsonLine.charAt(endIndex) == '.' ||
							jsonLine.charAt(endIndex) == '-')) {
				endIndex++;
			}

			return jsonLine.substring(i, endIndex);
		}

		// Any other start, such as null, an object or an array, returns null so the caller keeps
		// its default.
		return null;
	}

	// 格式化日期时间为字符串
	private String formatDate(long timestamp) {
		// Uses the default locale and time zone, with the same pattern that parseJsonLongField
		// reads back.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return sdf.format(new Date(timestamp));
	}

	// 获取纯文本格式的通话记录
	public String toPlainText() {
		// Type, contact, number, time and duration lines are always written, and a missing name
		// prints 未知. Label, number type, location, data usage and the video flag are added only
		// when set.
		StringBuilder sb = new StringBuilder();
		sb.append("【").append(getTypeName()).append("】\n");
		sb.append("联系人: ").append(name != null ? name : "未知").append("\n");
		sb.append("号码: ").append(number).append("\n");
		sb.append("时间: ").append(formatDate(date)).append("\n");
		sb.append("时长: ").append(getDurationText()).append("\n");

		if (cachedNumberLabel != null && !cachedNumberLabel.isEmpty()) {
			sb.append("号码标签: ").append(cachedNumberLabel).append("\n");
		}
		if (cachedNumberType != null && !cachedNumberType.isEmpty()) {
			sb.append("号码类型: ").append(cachedNumberType).append("\n");
		}
		if (geocodedLocation != null && !geocodedLocation.isEmpty()) {
			sb.append("位置: ").append(geocodedLocation).append("\n");
		}
		if (dataUsage > 0) {
			sb.append("数据使用: ").append(getDataUsageText()).append("\n");
		}
		if (isVideoCall()) {
			sb.append("视频通话: 是\n");
		}
		return sb.toString();
	}

	public String toJsonLine() {
		StringBuilder sb = new StringBuilder();
		// Emits one object prefixed by two spaces. Each optional key ends with its own comma and
		// isVideoCall is always written last, so the object never ends with a trailing comma.
		sb.append("  {");

		// 姓名
		sb.append("\"name\":\"")
				.append(escapeJson(name != null ? name : ""))
				.append("\",");

		// 号码
		sb.append("\"number\":\"")
				.append(escapeJson(number != null ? number : ""))
				.append("\",");

		// 通话日期 - 直接用引号包裹，不需要转义逗号
		sb.append("\"date\":\"")
				.append(formatDate(date))
				.append("\",");

		// 通话类型
		sb.append("\"type\":\"")
				.append(getTypeName())
				.append("\",");

		// 类型代码
		sb.append("\"typeCode\":")
				.append(type)
				.append(",");

		// 通话时长 - 格式化的时间字符串
		sb.append("\"duration\":\"")
				.append(getDurationText())
				.append("\",");

		// 通话时长秒数
		sb.append("\"durationSeconds\":")
				.append(duration)
				.append(",");

		// 号码类型
		if (cachedNumberType != null && !cachedNumberType.isEmpty()) {
			// Optional text keys are left out when null or empty, so fromJson leaves those fields
			// null on the way back.
			sb.append("\"cachedNumberType\":\"")
					.append(escapeJson(cachedNumberType))
					.append("\",");
		}

		// 号码标签
		if (cachedNumberLabel != null && !cachedNumberLabel.isEmpty()) {
			sb.append("\"cachedNumberLabel\":\"")
					.append(escapeJson(cachedNumberLabel))
					.append("\",");
		}

		// 地理位置
		if (geocodedLocation != null && !geocodedLocation.isEmpty()) {
			sb.append("\"geocodedLocation\":\"")
					.append(escapeJson(geocodedLocation))
					.append("\",");
		}

		// 数据使用量
		if (dataUsage > 0) {
			// Both the readable text and the raw byte count are written; fromJson reads back only
			// dataUsageBytes.
			sb.append("\"dataUsage\":\"")
					.append(getDataUsageText())
					.append("\",");
			sb.append("\"dataUsageBytes\":")
					.append(dataUsage)
					.append(",");
		}

		// SIM卡ID
		if (subscriptionId != null) {
			// Written whenever the value is non-null, even when it is empty, unlike the text keys
			// above.
			sb.append("\"subscriptionId\":\"")
					.append(subscriptionId)
					.append("\",");
		}

		// 视频通话
		sb.append("\"isVideoCall\":")
				.append(isVideoCall());

		sb.append("}");
		return sb.toString();
	}


	// 从文件解析所有通话记录数据
	public static List<NasAppCallLogDvo> parseFile(File file) {
		List<NasAppCallLogDvo> records = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			StringBuilder content = new StringBuilder();
			String line;

			// 读取整个文件内容
			while ((line = reader.readLine()) != null) {
				// Lines are joined with no separator, so line breaks disappear before the brace
				// scan.
				content.append(line);
			}

			String jsonContent = content.toString();

			// 找到数组的开始和结束
			int startIdx = jsonContent.indexOf('[');
			int endIdx = jsonContent.lastIndexOf(']');

			if (startIdx >= 0 && endIdx > startIdx) {
				String arrayContent = jsonContent.substring(startIdx + 1, endIdx);

				// 提取所有的JSON对象
				int braceCount = 0;
				int objectStart = -1;

				for (int i = 0; i < arrayContent.length(); i++) {
					char c = arrayContent.charAt(i);

					// objectStart is set only at the first brace at depth zero, and the object is
					// cut when the depth falls back to zero. A nested object therefore stays
					// inside its parent's substring, e.g. {a{b}} yields one substring.
					if (c == '{') {
						if (objectStart == -1) {
							objectStart = i;
						}
						braceCount++;
					} else if (c == '}') {
						braceCount--;

						if (braceCount == 0 && objectStart != -1) {
							String jsonObject = arrayContent.substring(objectStart, i + 1);
							NasAppCallLogDvo record = fromJson(jsonObject);

							// Objects that fromJson rejects are dropped, and scanning goes on with
							// the next object.
							if (record != null) {
								records.add(record);
							}

							objectStart = -1;
						}
					}
				}
			}

		} catch (Exception e) {
			// On any error the stack trace is printed and the records gathered so far are
			// returned; the list itself is never null.
			e.printStackTrace();
		}

		return records;
	}

}
