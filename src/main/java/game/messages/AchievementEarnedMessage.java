/*
 * Event message reporting an earned achievement as the type byte followed by a short id.
 */
package game.messages;

import java.io.IOException;

import app.net.protocol.ExtendedDataOutputStream;

import game.model.Upgrade;

public final class AchievementEarnedMessage extends Message {
    public final short achievementId;

    public AchievementEarnedMessage(short achievementId) {
        super(EventType.ACHIEVEMENT_EARNED, 3);
        this.achievementId = achievementId;
    }

    @Override
    public final boolean isValid(int targetCellCount) {
        // Valid ids run from 0 to one less than the size of Upgrade.ALL_UPGRADES, e.g. 0 to 4 for
        // five upgrades; targetCellCount is ignored.
        return this.achievementId >= 0 && this.achievementId <= Upgrade.ALL_UPGRADES.size() - 1;
    }

    @Override
    public final void write(ExtendedDataOutputStream out, float scale) throws IOException {
        out.writeByte(this.messageType.ordinal());
        out.writeShort(this.achievementId);
    }
}
