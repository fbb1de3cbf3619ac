// Stand-in for Firebase Messaging's token store (Store). No token is ever stored here.
package messagingstate;

public final class MessagingState {
}
