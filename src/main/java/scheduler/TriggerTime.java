package scheduler;

/**
 * When the scheduler runs: every {@code day} days (the period), at {@code hour}:{@code minute}.
 */
public final class TriggerTime {
    /**
     * day is the period in days, not a day of the month.
     */
    public final int day;
    public final int hour;
    public final int minute;

    public TriggerTime(int day, int hour, int minute) {
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * The period in days, as the schedule dialog's seek bar shows it.
     */
    public int getPeriod() {
        // The period is the day field unchanged.
        return day;
    }

    @Override
    public String toString() {
        return "TriggerTime(day=" + day + ", hour=" + hour + ", minute=" + minute + ")";
    }
}
