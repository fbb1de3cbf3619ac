/*
 * Turns touch and gamepad stick input into knob positions and local Player move and aim values,
 * and handles taps on an action button. onMotionEvent is the entry point. It fills leftInput and
 * rightInput, then passes each side to updateLeftStick or updateRightStick, which clamp and
 * normalize the values and write them to the Player. reset recomputes stick centers and the button
 * rect from width, height, stickRadius and edgeOffset. setSize, setEdgeOffset and setStickSize
 * each call reset after changing those values. release clears the shared references, and the other
 * synchronized methods check the released flag first.
 */
package touchcontrols;

import software.torrozo.rebellious.R;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.MotionEvent;

import androidx.fragment.app.Y_2;


import app.billing.GameSettings;
import game.model.GameClient;
import game.model.GameSession;
import game.model.Player;
import software.torrozo.rebellious.application.MainActivity;
import dialog.Dialogs;

/**
 * Maps touches and gamepad sticks onto the two on-screen sticks and the action button, writing
 * move and aim into the local Player's controls. The stick on settings.buttonMode drives movement; the
 * other stick aims.
 */
public final class JoystickController
{
    /**
     * Knob displacement at full deflection. Only setEdgeOffset and setStickSize set it, so it
     * stays 0 and the knob never leaves its center until one of them runs.
     */
    public float knobTravel;
    /**
     * Must be assigned before onMotionEvent, which reads densityDpi to convert between pixels and
     * the density-independent units used by stickRadius.
     */
    public DisplayMetrics displayMetrics;
    public float edgeOffset = 60.0F;
    /**
     * Clamp radius for stick deltas, in density-independent units. On a gamepad it is also the
     * offset reached at full deflection.
     */
    public float stickRadius = 37.0F;
    /**
     * Placeholder size until setSize supplies a positive size that differs from the current one.
     */
    public float width = 1.0F;
    public float height = 1.0F;
    /**
     * Hit area of the action button. It stays empty until reset runs.
     */
    public final Rect buttonRect = new Rect();
    public float leftKnobX = 0.0F;
    public float leftKnobY = 0.0F;
    public float leftCenterX = 0.0F;
    public float leftCenterY = 0.0F;
    /**
     * -1 means no pointer owns the left stick. A pointer id is claimed on down and freed on up or
     * cancel.
     */
    public int leftPointerId = -1;
    public float rightKnobX = 0.0F;
    public float rightKnobY = 0.0F;
    public float rightCenterX = 0.0F;
    public float rightCenterY = 0.0F;
    public int rightPointerId = -1;
    public int buttonPointerId = -1;
    /**
     * Holds absolute touch coordinates, or a gamepad offset from the center that onMotionEvent
     * later converts by adding the center.
     */
    public float leftInputX = 0.0F;
    public float leftInputY = 0.0F;
    public float rightInputX = 0.0F;
    public float rightInputY = 0.0F;
    public volatile boolean released;
    public float auxX;
    public float auxY;
    /**
     * Next slot to write in the tap ring buffer; wraps to 0 at 100.
     */
    public int tapHistoryIndex;
    public GameSettings settings;
    public GameClient gameView;
    public MainActivity activity;
    /**
     * Positions of the last 100 accepted button taps, kept for the repetition check in
     * onMotionEvent.
     */
    public final float[] tapHistoryX;
    public final float[] tapHistoryY;

    public JoystickController(GameSettings settings, GameClient gameView, MainActivity activity)
    {
        this.released = false;
        this.auxX = 0.0F;
        this.auxY = 0.0F;
        this.tapHistoryIndex = 0;
        this.settings = settings;
        this.gameView = gameView;
        this.activity = activity;
        this.tapHistoryX = new float[100];
        this.tapHistoryY = new float[100];

        // -1 marks an empty slot. The repetition scan stops at the first one, so it cannot fire
        // until the early slots are filled.
        for (int i = 0; i < 100; i++)
        {
            this.tapHistoryX[i] = -1.0F;
            this.tapHistoryY[i] = -1.0F;
        }
    }

    public synchronized void release()
    {
        this.released = true;
        this.settings = null;
        this.gameView = null;
        this.activity = null;
    }

    /**
     * Frees all pointer claims, re-places both sticks, recenters the knobs, zeroes the Player's
     * moveSpeed and aimPower, and rebuilds buttonRect.
     */
    public synchronized void reset()
    {
        if (!this.released)
        {
            this.leftPointerId = -1;
            this.rightPointerId = -1;
            this.buttonPointerId = -1;
            // The (0,0) arguments only matter in the relative mode, where both stick centers then
            // sit at the origin until a touch places them.
            placeLeftStick(0.0F, 0.0F);
            placeRightStick(0.0F, 0.0F);
            this.leftKnobX = this.leftCenterX;
            this.leftKnobY = this.leftCenterY;
            this.rightKnobX = this.rightCenterX;
            this.rightKnobY = this.rightCenterY;
            Player input = this.gameView.getCurrentGame().getLocalPlayer();
            if (input != null)
            {
                input.moveSpeed = 0.0F;
                input.aimPower = 0.0F;
            }

            // Half-width of the square button, for example 0.1 × min(1000, 2000) = 100, which
            // gives a 200-pixel square.
            float tickRadius = Math.min(this.width, this.height) * 0.1F;
            // The button sits mirrored above the stick on the side opposite to the movement side
            switch (this.settings.buttonMode.ordinal())
            {
                case 0:
                    // Mirrors the stick center about the bottom edge. With height 1000 and
                    // rightCenterY 850, the button is centered at y = 850 - 150 = 700.
                    float rightButtonY = this.rightCenterY - (this.height - this.rightCenterY);
                    this.buttonRect.set((int) (this.rightCenterX - tickRadius), (int) (rightButtonY - tickRadius), (int) (this.rightCenterX + tickRadius), (int) (rightButtonY + tickRadius));
                    break;
                case 1:
                    float leftButtonY = this.leftCenterY - (this.height - this.leftCenterY);
                    this.buttonRect.set((int) (this.leftCenterX - tickRadius), (int) (leftButtonY - tickRadius), (int) (this.leftCenterX + tickRadius), (int) (leftButtonY + tickRadius));
                    break;
            }

        }
    }

    /**
     * Ignores non-positive sizes and unchanged sizes, so reset runs only on a real change.
     */
    public synchronized void setSize(float width, float height)
    {
        if (!this.released && width > 0.0F && height > 0.0F && (this.width != width || this.height != height))
        {
            this.width = width;
            this.height = height;
            reset();
        }
    }

    /**
     * The delta length is clamped to stickRadius and divided by it, so deltaR lies in 0..1. For
     * example, (30, 40) has length 50, which clamps to 37 and gives 1.0, while (3, 4) gives 5/37 ≈
     * 0.135.
     */
    public void updateLeftStick(float deltaX, float deltaY, boolean normal)
    {
        float deltaR = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        if (deltaR > this.stickRadius)
        {
            deltaR = this.stickRadius;
        }

        deltaR /= this.stickRadius;
        float angle = (float) Math.atan2(deltaY, deltaX);
        this.leftKnobX = (float) ((double) this.leftCenterX + (double) (this.knobTravel * deltaR) * Math.cos((double) angle));
        // Y is subtracted because callers pass deltaY with upward as positive, while screen Y
        // grows downward.
        this.leftKnobY = (float) ((double) this.leftCenterY - (double) (this.knobTravel * deltaR) * Math.sin((double) angle));
        Player input = this.gameView.getCurrentGame().getLocalPlayer();
        if (input != null)
        {
            // normal selects whether this stick writes the move values or the aim values.
            if (normal)
            {
                input.moveAngle = angle;
                input.moveSpeed = deltaR;
            } else
            {
                input.aimAngle = angle;
                input.aimPower = deltaR;
            }

        }
    }

    public void placeLeftStick(float x, float y)
    {
        // Ordinals 0 and 2 (NORMAL, TILT) pin the stick near the bottom-left corner. Ordinal 1
        // (RELATIVE) centers it on the touch point.
        switch (this.settings.controlMode.ordinal())
        {
            case 0:
            case 2:
                this.leftCenterX = android.support.v4.media.session.a_2.c(this.stickRadius + this.edgeOffset, this.activity);
                this.leftCenterY = this.height - android.support.v4.media.session.a_2.c(this.stickRadius + this.edgeOffset, this.activity);
                break;
            case 1:
                this.leftCenterX = x;
                this.leftCenterY = y;
        }

    }

    public void placeRightStick(float x, float y)
    {
        switch (this.settings.controlMode.ordinal())
        {
            case 0:
            case 2:
                this.rightCenterX = this.width - android.support.v4.media.session.a_2.c(this.stickRadius + this.edgeOffset, this.activity);
                this.rightCenterY = this.height - android.support.v4.media.session.a_2.c(this.stickRadius + this.edgeOffset, this.activity);
                break;
            case 1:
                this.rightCenterX = x;
                this.rightCenterY = y;
        }

    }

    /**
     * Same clamp, normalize and angle math as updateLeftStick, applied to the right knob.
     */
    public void updateRightStick(float deltaX, float deltaY, boolean normal)
    {
        float deltaR = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        if (deltaR > this.stickRadius)
        {
            deltaR = this.stickRadius;
        }

        deltaR /= this.stickRadius;
        float angle = (float) Math.atan2(deltaY, deltaX);
        this.rightKnobX = (float) ((double) this.rightCenterX + (double) (this.knobTravel * deltaR) * Math.cos((double) angle));
        this.rightKnobY = (float) ((double) this.rightCenterY - (double) (this.knobTravel * deltaR) * Math.sin((double) angle));
        Player input = this.gameView.getCurrentGame().getLocalPlayer();
        if (input != null)
        {
            if (normal)
            {
                input.moveAngle = angle;
                input.moveSpeed = deltaR;
            } else
            {
                input.aimAngle = angle;
                input.aimPower = deltaR;
            }

        }
    }

    public synchronized void setEdgeOffset(int value)
    {
        if (!this.released)
        {
            // A setting of 40 gives the default offset of 60. Each unit above or below 40 shifts
            // the offset by one.
            this.edgeOffset = value - 40 + 60.0F;
            // Recomputed here so knobTravel follows the current stickRadius.
            this.knobTravel = android.support.v4.media.session.a_2.c(this.stickRadius, this.activity);
            reset();
        }
    }

    public synchronized void setStickSize(int value)
    {
        if (!this.released)
        {
            // A setting of 55 gives the default 37, and 85 gives 27, so a larger setting means a
            // smaller clamp radius.
            this.stickRadius = 37.0F - (value - 55) / 3.0F;
            this.knobTravel = android.support.v4.media.session.a_2.c(this.stickRadius, this.activity);
            reset();
        }
    }

    /**
     * Returns whether any stick, pointer or button state was consumed. Every path, including the
     * gamepad path, ends by settling both knobs.
     */
    public synchronized boolean onMotionEvent(MotionEvent event)
    {
        if (this.released)
        {
            return false;
        }

        GameSession family = this.gameView.getCurrentGame();
        // The button responds only when bit 2 of the local player's flagCount is set. Otherwise
        // taps in its area fall through to stick handling.
        boolean buttonEnabled = family != null && (family.getLocalPlayer().flagCount & 2) != 0;
        int action = event.getActionMasked();
        boolean overrideThisSide;
        boolean overrideOtherSide;
        boolean handled;
        boolean leftTouched;
        boolean rightTouched;
        // Move events whose source matches this mask are read as gamepad sticks: X and Y drive the
        // left side, and Z and RZ drive the right side.
        if ((event.getSource() & 16777232) == 16777232 && event.getAction() == 2)
        {
            InputDevice dev = event.getDevice();

            float axisValue = event.getAxisValue(MotionEvent.AXIS_X);
            float axisValue2 = event.getAxisValue(MotionEvent.AXIS_Y);
            InputDevice.MotionRange rangeLeftX = dev.getMotionRange(MotionEvent.AXIS_X, event.getSource());
            InputDevice.MotionRange rangeLeftY = dev.getMotionRange(MotionEvent.AXIS_Y, event.getSource());
            float leftX;
            float leftY;
            // Both axes inside their flat zone count as centered, so stick drift does not move the
            // player.
            if (rangeLeftX != null && rangeLeftY != null && (!(Math.abs(axisValue) < Math.abs(rangeLeftX.getFlat())) || !(Math.abs(axisValue2) < Math.abs(rangeLeftY.getFlat()))))
            {
                // Full deflection maps to stickRadius in pixels. With range 2, axis 1, radius 37
                // and density 320, the result is 37 × 2 × 1 / 1 = 74. Dividing by the density
                // scale of 2 later gives back 37, which is exactly the clamp.
                leftX = this.stickRadius * this.displayMetrics.densityDpi / 160.0F * axisValue / (rangeLeftX.getRange() / 2.0F);
                leftY = this.stickRadius * this.displayMetrics.densityDpi / 160.0F * axisValue2 / (rangeLeftY.getRange() / 2.0F);
            } else
            {
                leftY = 0.0F;
                leftX = 0.0F;
            }

            this.leftInputX = leftX;
            this.leftInputY = leftY;
            float axisValue3 = event.getAxisValue(MotionEvent.AXIS_Z);
            float axisValue4 = event.getAxisValue(MotionEvent.AXIS_RZ);
            InputDevice.MotionRange rangeRightX = dev.getMotionRange(MotionEvent.AXIS_Z, event.getSource());
            InputDevice.MotionRange rangeRightY = dev.getMotionRange(MotionEvent.AXIS_RZ, event.getSource());
            float rightX;
            float rightY;
            if (rangeRightX != null && rangeRightY != null && (!(Math.abs(axisValue3) < Math.abs(rangeRightX.getFlat())) || !(Math.abs(axisValue4) < Math.abs(rangeRightY.getFlat()))))
            {
                rightX = this.stickRadius * this.displayMetrics.densityDpi / 160.0F * axisValue3 / (rangeRightX.getRange() / 2.0F);
                rightY = this.stickRadius * this.displayMetrics.densityDpi / 160.0F * axisValue4 / (rangeRightY.getRange() / 2.0F);
            } else
            {
                rightX = 0.0F;
                rightY = 0.0F;
            }

            this.rightInputX = rightX;
            this.rightInputY = rightY;
            // A deflected gamepad stick only overrides its side while a game is running.
            overrideThisSide = (leftX != 0.0F || leftY != 0.0F) && family != null && family.running;
            overrideOtherSide = (rightX != 0.0F || rightY != 0.0F) && family != null && family.running;
            handled = overrideThisSide || overrideOtherSide;
            leftTouched = false;
            rightTouched = false;
        } else
        {
            handled = false;
            leftTouched = false;
            rightTouched = false;
            for (int index = 0; index < event.getPointerCount(); ++index)
            {
                int pointerId = event.getPointerId(index);
                int actionIndex = event.getActionIndex();
                float x = event.getX(index);
                float y = event.getY(index);
                // Action 0 (down) applies to the first pointer and action 5 (pointer down) only to
                // the pointer at the action index, so each new finger is claimed once.
                if (action == 0 && index == 0 || action == 5 && index == actionIndex)
                {
                    if (this.buttonRect.contains((int) x, (int) y) && buttonEnabled)
                    {
                        // Accepted taps are stored in the ring so repeated identical tap patterns
                        // can be detected.
                        this.tapHistoryX[this.tapHistoryIndex] = x;
                        this.tapHistoryY[this.tapHistoryIndex] = y;
                        this.tapHistoryIndex++;
                        if (this.tapHistoryIndex >= 100)
                        {
                            this.tapHistoryIndex = 0;
                        }

                        // Checks whether the tap history repeats itself with a fixed period
                        for (int period = 1; period < 50; ++period)
                        {
                            // For period p, slot i is compared with slot i+p for every i below
                            // 100-p. A match requires all of those slots to be filled and equal.
                            // For example, period 1 requires every slot to hold the same point.
                            int limit = 100 - period;
                            int match;

                            for (match = 0; match < limit && this.tapHistoryX[match] != -1.0F && this.tapHistoryX[match] == this.tapHistoryX[match + period] && this.tapHistoryY[match] == this.tapHistoryY[match + period]; ++match)
                            {
                                ;
                            }

                            // A full match shows a message, disconnects, and consumes the event
                            // without requesting a respawn.
                            if (match >= limit)
                            {
                                Context context = this.activity;
                                Dialogs.showMessage(context, context.getString(R.string.error_title), this.activity.getString(R.string.bot_detected), this.activity.getString(R.string.ok), null);
                                this.gameView.disconnect();
                                return true;
                            }
                        }

                        // A valid tap requests a respawn. The pointer is remembered so that its
                        // release is consumed rather than treated as a stick release.
                        this.gameView.getCurrentGame().pendingRespawn.set(true);
                        this.buttonPointerId = pointerId;
                        handled = true;
                    } else if (x <= this.width / 2.0F && this.leftPointerId == -1)
                    {
                        // A finger claims the left stick only while that stick is free. A second
                        // finger on the same half is left unhandled.
                        this.leftInputX = x;
                        this.leftInputY = y;
                        this.leftPointerId = pointerId;
                        placeLeftStick(x, y);
                        handled = true;
                        leftTouched = true;
                    } else if (x > this.width / 2.0F && this.rightPointerId == -1)
                    {
                        this.rightInputX = x;
                        this.rightInputY = y;
                        this.rightPointerId = pointerId;
                        placeRightStick(x, y);
                        handled = true;
                        rightTouched = true;
                    }
                } else if (action == 2)
                {
                    // Moves update only pointers that already own a stick. Other fingers are
                    // ignored.
                    if (pointerId == this.leftPointerId)
                    {
                        this.leftInputX = x;
                        this.leftInputY = y;
                        handled = true;
                        leftTouched = true;
                    } else if (pointerId == this.rightPointerId)
                    {
                        this.rightInputX = x;
                        this.rightInputY = y;
                        handled = true;
                        rightTouched = true;
                    }
                } else if (action == 1 && index == 0 || action == 6 && index == actionIndex || action == 3)
                {
                    // Action 1 (up) covers the first pointer, action 6 (pointer up) the lifted
                    // pointer, and action 3 (cancel) every pointer. The button claim is checked
                    // before the sticks.
                    if (pointerId == this.buttonPointerId)
                    {
                        this.buttonPointerId = -1;
                        handled = true;
                    } else if (pointerId == this.leftPointerId)
                    {
                        this.leftPointerId = -1;
                        handled = true;
                    } else if (pointerId == this.rightPointerId)
                    {
                        this.rightPointerId = -1;
                        handled = true;
                    }
                }
            }

            // Touch input never uses the gamepad offset conversion below.
            overrideOtherSide = false;
            overrideThisSide = false;
        }

        // Settles the left stick after either input path has filled leftInput.
        if (!leftTouched && !overrideThisSide)
        {
            // Snaps the knob back only when no finger holds it. In TILT mode the stick on the
            // movement side is left untouched.
            if (this.leftPointerId == -1 && (this.settings.controlMode != StickMode.TILT || this.settings.buttonMode != Side.LEFT))
            {
                this.leftKnobX = this.leftCenterX;
                this.leftKnobY = this.leftCenterY;
                if (family != null)
                {
                    Player input = family.getLocalPlayer();
                    if (input != null)
                    {
                        // Zeroes the value this side drives: moveSpeed if it is the movement side,
                        // otherwise aimPower.
                        if (this.settings.buttonMode == Side.LEFT)
                        {
                            input.moveSpeed = 0.0F;
                        } else
                        {
                            input.aimPower = 0.0F;
                        }
                    }
                }
            }
        } else if (this.settings.controlMode != StickMode.TILT || this.settings.buttonMode != Side.LEFT)
        {
            if (overrideThisSide)
            {
                // Turns the gamepad offset into an absolute position, so the subtraction below
                // yields the offset again.
                this.leftInputX += this.leftCenterX;
                this.leftInputY += this.leftCenterY;
            }

            float dpiScale = this.displayMetrics.densityDpi / 160.0F;
            // The delta is converted to density-independent units with Y flipped to point upward
            // before clamping.
            updateLeftStick((this.leftInputX - this.leftCenterX) / dpiScale, (this.leftCenterY - this.leftInputY) / dpiScale, this.settings.buttonMode == Side.LEFT);
        }

        // Mirrors the left-side logic for the right stick, with the movement and aim roles swapped
        // according to buttonMode.
        if (!rightTouched && !overrideOtherSide)
        {
            if (this.rightPointerId == -1 && (this.settings.controlMode != StickMode.TILT || this.settings.buttonMode != Side.RIGHT))
            {
                this.rightKnobX = this.rightCenterX;
                this.rightKnobY = this.rightCenterY;
                if (family != null)
                {
                    Player input = family.getLocalPlayer();
                    if (input != null)
                    {
                        if (this.settings.buttonMode == Side.RIGHT)
                        {
                            input.moveSpeed = 0.0F;
                        } else
                        {
                            input.aimPower = 0.0F;
                        }
                    }
                }
            }
        } else if (this.settings.controlMode != StickMode.TILT || this.settings.buttonMode != Side.RIGHT)
        {
            // Same offset-to-absolute conversion as on the left side.
            if (overrideOtherSide)
            {
                this.rightInputX += this.rightCenterX;
                this.rightInputY += this.rightCenterY;
            }

            float dpiScale = this.displayMetrics.densityDpi / 160.0F;
            updateRightStick((this.rightInputX - this.rightCenterX) / dpiScale, (this.rightCenterY - this.rightInputY) / dpiScale, this.settings.buttonMode == Side.RIGHT);
        }

        // False when nothing was claimed or moved, so the caller can pass the event on.
        return handled;
    }

    /**
     * Handles the gamepad back key like the matching on-screen button.
     * @return Whether the back key event has been used
     */
    public boolean handleBack()
    {
        // Screen 7 (case 6) goes back to the game (screen 11) while in game; otherwise it joins,
        // with the single-player avatar in client mode 1. Screen 11 (case 10) defers to the
        // activity's back handling. Other screens leave the key unused.
        switch (Y_2.f(this.activity.currentScreen))
        {
            case 6:
                if (this.gameView.getCurrentGame().inGame)
                {
                    this.activity.showScreen(11);
                } else
                {
                    GameClient gameView = this.gameView;
                    GameSettings activitySettings = this.activity.settings;
                    gameView.joinRoom(activitySettings.playerAlias, gameView.clientMode == 1 ? activitySettings.singlePlayerAvatar : activitySettings.multiPlayerAvatar);
                }
                return true;
            case 10:
                this.activity.onBackPressed();
                return true;
        }
        return false;
    }
}
