// Stand-in for Oracle's TO_DATE on the H2 stand-in database: one text argument is read in the
// session date format 'YYYY.MM.DD HH24:MI:SS', two arguments in the format model given.
package db;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class OracleDates {
	public static Timestamp toDate(String text) throws ParseException {
		return toDate(text, "YYYY.MM.DD HH24:MI:SS");
	}

	public static Timestamp toDate(String text, String format) throws ParseException {
		if (text == null)
			return null;
		String pattern = format.replace("YYYY", "yyyy").replace("DD", "dd").replace("HH24", "HH")
				.replace("MI", "mm").replace("SS", "ss");
		return new Timestamp(new SimpleDateFormat(pattern).parse(text).getTime());
	}
}
