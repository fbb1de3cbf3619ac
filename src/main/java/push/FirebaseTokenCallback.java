package push;

/**
 * One callback class for billing, activity-result and web-API replies; mode picks the reply and
 * the owner's type. Modes, as the callers build them: 4 RemoveAdsFragment (the store's purchase
 * query), 5 CoinShopFragment (the coin products' details), 13 AvatarFragment (the result of its
 * G_2(3) contract, no owner); FirebaseTokenTask hands it the parsed SendFirebaseToken reply.
 */
public final class FirebaseTokenCallback {
    public final Object owner;
    public final int mode;

    public FirebaseTokenCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public FirebaseTokenCallback(int mode) {
        this(null, mode);
    }
}
