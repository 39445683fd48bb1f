package oracle.apps.eam.mobile.utils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class EAMDateUtil {
    /**
   * Add to a source Date hours value represented
   * in decimal format.
   * @param startDate
   * @param hoursToAdd
   * @return
   */
  public static Date addHours(Date startDate, BigDecimal hoursToAdd) {
                  // Uses the default time zone. Each part is truncated, not rounded. Example: 1.75
                  // h gives 1 h, then 0.75 * 60 = 45 min, then 0 s.
                  Calendar cal = new GregorianCalendar();
                  cal.setTime(startDate);

                  // A cast truncates toward zero, so negative values work too. Example: -1.5 h
                  // gives -1 h and -30 min.
                  int roundedDuration = (int)hoursToAdd.doubleValue();
                  int roundedMin = 0, roundedSec = 0;
                  
                  double minValue = hoursToAdd.doubleValue() - roundedDuration;
                  if (minValue != 0) {
                      minValue = minValue * 60;
                      roundedMin = (int)minValue;
                      
                      double secondValue = minValue - roundedMin;
                      if (secondValue != 0) {
                          secondValue = secondValue*60;
                          roundedSec = (int)secondValue;
                      }
                  }
                  
                  cal.add(Calendar.HOUR, roundedDuration);
                  cal.add(Calendar.MINUTE, roundedMin);
                  cal.add(Calendar.SECOND, roundedSec);
                  return cal.getTime();
  }
    
    /**
     * Find the difference amount between two given dates.
     * @param startDate
     * @param endDate
     * @return difference in seconds between two given dates
     */
    public static double diffDatesSecs(Date startDate, Date endDate) {
      
        // The division is on long values before the result becomes a double, so it yields whole
        // seconds. Example: 1500 ms gives 1.0.
        double diff = (endDate.getTime() - startDate.getTime()) / (1000);
        return diff;
    }
    
  /**
   * Find the difference amount between two given dates.
   * @param startDate
   * @param endDate
   * @return difference in hours between two given dates
   */
  public static double diffDates(Date startDate, Date endDate) {
    
      // Whole hours only, for the same reason. Example: 90 minutes gives 1.0.
      double diff = (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60);
      return diff;
  }
  
  /**
   * compares if two dates are on same day 
   * 
   * @param d1
   * 
   * @param d2
   * 
   * */
  public static boolean isSameDay(Date d1, Date d2) {
    if (d1 == null || d2 == null) {
      throw new IllegalArgumentException("The date parameters should not be null ");
    }
    

    GregorianCalendar firstCalendar = new GregorianCalendar();
    firstCalendar.setTime(d1);
    GregorianCalendar secondCalendar = new GregorianCalendar();
    secondCalendar.setTime(d2);
    return isSameDay(firstCalendar, secondCalendar);
  }
  
  /**
   * Compares era, year and day of year, each in its own calendar's time zone. Time of day is
   * ignored.
   */
  public static boolean isSameDay(Calendar c1, Calendar c2) {
      if (c1 == null || c2 == null) {
        throw new IllegalArgumentException("The date parameters should not be null ");
      }

      boolean sameEra = c1.get(Calendar.ERA) == c2.get(Calendar.ERA);
      boolean sameYear = c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
      boolean sameDay = c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);

      return (sameEra && sameYear && sameDay);
  }
  
  /**
   *  verifies if the given date is today's date or not 
   * 
   * @param date
   * 
   * */
  public static boolean isToday(Date date) {
    // "Today" is taken in the default time zone.
    return isSameDay(date, new GregorianCalendar().getTime());
  }

  /**
   * compares if first date falls on a later day than second date.
   * 
   * */
  public static boolean isAfterDay(Date d1, Date d2) {
    if (d1 == null || d2 == null) {
      throw new IllegalArgumentException("The date parameters should not be null ");
    }
    

    GregorianCalendar firstCalendar = new GregorianCalendar();
    firstCalendar.setTime(d1);
    GregorianCalendar secondCalendar = new GregorianCalendar();
    secondCalendar.setTime(d2);
    return isAfterDay(firstCalendar, secondCalendar);
  }

  /**
   * Returns false when both fall on the same day or c1 is on an earlier day.
   */
  public static boolean isAfterDay(Calendar c1, Calendar c2) {
    if (c1 == null || c2 == null) {
      throw new IllegalArgumentException("The date parameters should not be null ");
    }
    
    if (c1.get(Calendar.ERA) < c2.get(Calendar.ERA) ){
      return false;
    } else if (c1.get(Calendar.ERA) > c2.get(Calendar.ERA) ){
      return true;
    } else if (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR) ){
      return false;
    } else if (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR) ){
      return true;
    } else if (c1.get(Calendar.DAY_OF_YEAR) > c2.get(Calendar.DAY_OF_YEAR) ){
      return true;
    }
    
    return false;
  }

 /**
  * checks if the given date falls on a day after today.
  * 
  * */
  public static boolean isAfterToday(Date endDate){
    return isAfterDay(endDate, new GregorianCalendar().getTime());
  }
  
  /**
   * endDate must be non-null. A time equal to now gives false.
   */
  public static boolean isBeforeNow(Date endDate){
    boolean result = false;
    GregorianCalendar calNow = new GregorianCalendar();//gets calendar instance of current time.
    if( calNow.getTime().getTime() > endDate.getTime()){
      result = true;
    } 
    //set the result if end time is lesser than current time
    return result;
  }
  
  
   /*
    * check supplied date with current date.
    * return if greater than current date.
    */
    
    public static boolean isFutureDate(Date pdate)
    {
        // pdate must be non-null. A time equal to now is not in the future.
        boolean result = false;
        GregorianCalendar calNow = new GregorianCalendar();//gets calendar instance of current time.
        if( pdate.getTime() > calNow.getTime().getTime()){
          result = true;
        } 
        return result;
    }
}
