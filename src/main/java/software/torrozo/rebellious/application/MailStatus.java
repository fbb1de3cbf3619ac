package software.torrozo.rebellious.application;

/**
 * Mail the server holds for the player, as the alerts reply reports it.
 */
public final class MailStatus {
    public boolean hasServerMail;
}
