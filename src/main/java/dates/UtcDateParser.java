package dates;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

/**
 * Reads the web API's "...Utc" times: ISO 8601, e.g. "2016-08-05T12:34:56", with optional
 * fractional seconds and an optional offset ("Z", "+02:00"). A time without an offset is UTC.
 */
public final class UtcDateParser {

    /** Throws java.time.format.DateTimeParseException for text of another form. */
    public static Date parse(String text) {
        TemporalAccessor t = DateTimeFormatter.ISO_DATE_TIME.parseBest(text, OffsetDateTime::from, LocalDateTime::from);
        if (t instanceof OffsetDateTime)
            return Date.from(((OffsetDateTime) t).toInstant());
        return Date.from(((LocalDateTime) t).toInstant(ZoneOffset.UTC));
    }
}
