package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment.app.SpecialEffectsController.Operation (obfuscated X_2); its one
 * caller only names the type in a log message.
 */
public class X_2 {
}
