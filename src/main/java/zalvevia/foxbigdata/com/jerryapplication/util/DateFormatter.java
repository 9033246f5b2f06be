/*
 * Formats the current time or a Unix timestamp string as display text.
 */
package zalvevia.foxbigdata.com.jerryapplication.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

	public static String currentDateTime(){
		SimpleDateFormat df=new SimpleDateFormat("MM-dd HH:mm");
		Date date=new Date(System.currentTimeMillis());
		return df.format(date);
	}

    public static String formatTimestamp(String timestamp){

		if(timestamp==null||timestamp.trim().equals("")){
			return "";
		}

		// Only the first 10 characters are read as seconds, so "1500000000123" becomes 1500000000
		// s; input shorter than 10 characters throws.
		String seconds=timestamp.substring(0,10);

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

		// Seconds are multiplied by 1000 because Date expects milliseconds.
		return  df.format(new Date(Long.valueOf(seconds) * 1000));
	}


	public static String currentDateTimeChinese(){
		SimpleDateFormat df=new SimpleDateFormat("MM月dd日 HH:mm");
		Date date=new Date(System.currentTimeMillis());
		return df.format(date);
	}

}
