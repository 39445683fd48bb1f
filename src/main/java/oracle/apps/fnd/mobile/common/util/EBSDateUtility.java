package oracle.apps.fnd.mobile.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Each method builds its own SimpleDateFormat, since that class is not thread-safe and must not be
 * shared as a static.
 */
public class EBSDateUtility {

	/**
	 * Format mask for the conversion: year-month-day T 24 clock : minute :
	 * second . millisecond Z
	 */
	private static final String ISO_CANONICAL_FORMAT_MASK = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	/** Locale necessary for the date format */
	private static final Locale ISO_CANONICAL_LOCALE = Locale.US;

	/** TimeZone for the date format UTC */
	private static final TimeZone UTC_TIMEZONE = TimeZone.getTimeZone("UTC");

	/**
	 * <b>This function converts the ISO date sent by the server in
	 * yyyy-MM-dd'T'HH:mm:ss.SSS'Z' format to a Date object</b>
	 * <p>
	 * The string is interpreted in the UTC time zone.
	 * 
	 *         EBS字符串格式化为Date类型,若为null或空,则直接返回null
	 * 
	 * @param ebsDate
	 *            an ISO date
	 * @return a regular java Date object
	 * @throws ParseException
	 *             if the string can not be parsed
	 */
	public static Date EbsDateToIso8601ToDate(String ebsDate) throws ParseException {
		Date newDate = null;

		// Null or empty input yields null instead of a ParseException.
		if (ebsDate != null && !ebsDate.equals("")) {
			// EBS XML date formatter
			SimpleDateFormat sfTo = new SimpleDateFormat(ISO_CANONICAL_FORMAT_MASK, ISO_CANONICAL_LOCALE);
			// 'Z' is a quoted literal in the mask, so the zone must be set here; otherwise the
			// text would be read in the device zone.
			sfTo.setTimeZone(UTC_TIMEZONE);
			newDate = sfTo.parse(ebsDate);
		} else {
			newDate = null;
		}

		return newDate;
	}

	/**
	 * @param value
	 * @return the value as a zero-padded two character string
	 */
	private static String twoChField(int value) {
		return String.format("%02d", value);
	}

	/**
	 * @param cal
	 * @return the calendar date as yyyy-MM-dd HH:mm:ss
	 */
	private static String formattedCalendarDate(Calendar cal) {

		// Calendar.MONTH is zero-based, hence the +1; e.g. MONTH 0 prints as "01".
		return cal.get(Calendar.YEAR) + "-" + twoChField((cal.get(Calendar.MONTH)) + 1) + "-"
				+ twoChField(cal.get(Calendar.DAY_OF_MONTH)) + " " + twoChField(cal.get(Calendar.HOUR_OF_DAY)) + ":"
				+ twoChField(cal.get(Calendar.MINUTE)) + ":" + twoChField(cal.get(Calendar.SECOND));

	}

	/**
	 * 
	 *         根据EBS中的时区ID,把EBS时间戳转换为Date
	 * @param date
	 *            EBS格式的时间戳 (yyyy-MM-dd HH:mm:ss)
	 * @param fromTimeZone
	 *            EBS中的时区ID
	 * @param toTimeZone
	 *            本地的时区ID,如Asia/Shanghai
	 * @return
	 */
	public static Date EbsDateToLocalDate(String date, String fromTimeZone, String toTimeZone) throws Exception {

		// A null zone id falls back to the device default zone.
		if (fromTimeZone == null) {
			fromTimeZone = TimeZone.getDefault().getID();
		}
		if (toTimeZone == null) {
			toTimeZone = TimeZone.getDefault().getID();
		}

		DateFormat formatter;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// TimeZone.getTimeZone returns GMT for an unrecognised id, so a bad id does not throw.
		formatter.setTimeZone(TimeZone.getTimeZone(fromTimeZone));
		Date dateinfromtz = formatter.parse(date);
		// EBS XML date formatter
		SimpleDateFormat sfTo = new SimpleDateFormat(ISO_CANONICAL_FORMAT_MASK, ISO_CANONICAL_LOCALE);
		sfTo.setTimeZone(UTC_TIMEZONE);
		String fndt = sfTo.format(dateinfromtz);

		return sfTo.parse(fndt);
	}

	public static String localDateToEBSDate(Date localDate) {
		String ebsDateStr = "";
		SimpleDateFormat sfTo = new SimpleDateFormat(ISO_CANONICAL_FORMAT_MASK, ISO_CANONICAL_LOCALE);
		// Output is always UTC with a literal Z; e.g. 08:30 in a UTC+2 zone becomes 06:30:00.000Z.
		sfTo.setTimeZone(UTC_TIMEZONE);
		ebsDateStr = sfTo.format(localDate);
		return ebsDateStr;
	}

	/**
	 * Works in the device default zone; set() leaves MILLISECOND untouched, so the result keeps
	 * pdate's milliseconds.
	 */
	public static Date getStartofDay(Date pdate) {
		Calendar tmpdate = new GregorianCalendar();
		tmpdate.setTime(pdate);

		tmpdate.set(tmpdate.get(Calendar.YEAR), tmpdate.get(Calendar.MONTH), tmpdate.get(Calendar.DAY_OF_MONTH), 0, 0,
				0);

		return tmpdate.getTime();
	}

	/**
	 * Gives 23:59:59 in the device zone, keeping pdate's milliseconds as getStartofDay does.
	 */
	public static Date getEndofDay(Date pdate) {
		Calendar tmpdate = new GregorianCalendar();
		tmpdate.setTime(pdate);

		tmpdate.set(tmpdate.get(Calendar.YEAR), tmpdate.get(Calendar.MONTH), tmpdate.get(Calendar.DAY_OF_MONTH), 23, 59,
				59);

		return tmpdate.getTime();
	}

}
