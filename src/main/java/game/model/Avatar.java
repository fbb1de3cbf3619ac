/*
 * Builds one fixed table of avatars, one per entry of BallSkin.all, inside the static block. The
 * block also derives each avatar's sale and earned flags from its skin name and gives trail
 * indices by ordinal range. Named constants and the letter-named shop fields are then read out of
 * that table. isOwned decides whether an avatar may be used: the unlocked and bought sets come
 * first, then sold, earned or achievement-gated avatars are turned away, then each numeric
 * requirement is checked through meets. extra() builds avatars that sit outside the table.
 */
package game.model;

import java.util.Set;

/**
 * One avatar (ball skin) with what it takes to use it and the particle trail it draws. There is
 * one avatar per BallSkin, indexed by the skin's ordinal in ALL (= VALUES, all, avatars,
 * ALL_AVATARS), which is also the avatar id on the wire and in the stats database. skin and its
 * aliases (kind, type, value, key, image, resName, resourceName) name the drawable.
 * <p>
 * For the numeric requirements and the effect indices, -1 means none. Plasma avatars carry a
 * price from the server (-2 until it arrives, -1 for avatars that are not sold); achieve_
 * avatars are earned and only usable once the server lists them as unlocked. Unlock levels
 * and stat requirements stay -1.
 */
public final class Avatar {
    /**
     * Set once in the constructor; every alias on the next line holds this same reference.
     */
    public final BallSkin skin;
    /**
     * All eight fields are final and identical, so code reading any alias gets the same BallSkin.
     */
    public final BallSkin kind, type, value, key, image, resName, resourceName;
    /**
     * Any value other than -1 counts as sold in isOwned, so both the -2 placeholder and a real
     * server price block requirement-based use.
     */
    public int price = -1;
    /** Achievement needed; null for none. */
    public Upgrade requiredRank;
    /**
     * isOwned reads requiredLevel, not unlockLevel, so only a value in requiredLevel has any
     * effect on ownership.
     */
    public int unlockLevel = -1;
    /** Same as unlockLevel. */
    public int requiredLevel = -1;
    /**
     * Each pairs with one isOwned argument through meets. For example, requiredAttack 10 with
     * attack 9 makes isOwned false unless the avatar is in a set.
     */
    public int requiredAttack = -1, requiredDefense = -1, requiredSpeed = -1, requiredLuck = -1,
            requiredHealth = -1, requiredMana = -1, requiredShield = -1, requiredRegen = -1,
            requiredCrit = -1, requiredDodge = -1, requiredRange = -1, requiredXp = -1;
    /** Position of the skin in its trail family, or -1 (see app.render.Body). */
    public int ringIndex = -1, rayIndex = -1, burstIndex = -1, swirlIndex = -1, riseIndex = -1,
            auraIndex = -1, scatterIndex = -1, sparkleIndex = -1, floatIndex = -1,
            driftIndex = -1, glowIndex = -1, fallIndex = -1;
    /**
     * extra() sets this to true on every instance it builds; avatars in ALL keep false, and
     * nothing in this class sets them otherwise.
     */
    public boolean alwaysEmits;
    public boolean muted;
    public boolean shiny;
    /** Earned through an achievement rather than bought or reached. */
    private boolean earned;

    /**
     * Private, so the static block and extra() are the only places avatars are created.
     */
    private Avatar(BallSkin skin) {
        // Chained assignment: the skin and its seven aliases all receive the same argument.
        this.skin = kind = type = value = key = image = resName = resourceName = skin;
    }

    /**
     * The length comes from BallSkin.all, but the static block writes up to index 458 and the
     * letter fields read index 459. BallSkin.all therefore needs at least 460 entries, or class
     * initialisation fails with ExceptionInInitializerError.
     */
    public static final Avatar[] ALL = new Avatar[BallSkin.all.length];
    /**
     * Every alias is the same array object, so a write through one is seen through all.
     */
    public static final Avatar[] VALUES = ALL, all = ALL, avatars = ALL, ALL_AVATARS = ALL;

    static {
        // Position i takes skin i of BallSkin.all, which keeps table index and skin position in
        // step.
        for (int i = 0; i < ALL.length; i++) {
            Avatar a = new Avatar(BallSkin.all[i]);
            String n = a.skin.name();
            // -2 marks a sold avatar whose price has not arrived yet; other skins keep the default
            // -1.
            if (n.startsWith("plasma_"))
                a.price = -2;
            // Only this prefix sets earned; isOwned then refuses the avatar unless it is in the
            // unlocked or bought set.
            a.earned = n.startsWith("achieve_");
            ALL[i] = a;
        }
        // Trail families, by skin ordinal (the frequency tables in app.render.Body).
        for (int k = 0; k < 5; k++) {
            // Each family spans five consecutive slots starting at the given base. For example,
            // ALL[218] gets swirlIndex 2 and ALL[241] gets riseIndex 2.
            ALL[216 + k].swirlIndex = k;
            ALL[239 + k].riseIndex = k;
            ALL[343 + k].sparkleIndex = k;
            ALL[348 + k].floatIndex = k;
            ALL[353 + k].driftIndex = k;
            ALL[366 + k].glowIndex = k;
            ALL[391 + k].burstIndex = k;
            ALL[402 + k].rayIndex = k;
            ALL[414 + k].ringIndex = k;
            // The fall family sits at 454-458, after 414-418 for rings, so the families do not run
            // in ordinal order.
            ALL[454 + k].fallIndex = k;
        }
        // Seven scatter slots, 309-315; for example ALL[312].scatterIndex is 3.
        for (int k = 0; k < 7; k++)
            ALL[309 + k].scatterIndex = k;
        // The six Christmas skins draw the scatter and cluster trails named below.
        for (int k = 0; k < 6; k++)
            ALL[293 + k].auraIndex = k;
    }

    /**
     * Declared after the static block on purpose. Static initialisers run in textual order, so ALL
     * is already filled here; placed above the block, NONE would be null.
     */
    public static final Avatar NONE = ALL[0];
    /**
     * Same instance as NONE, not a copy.
     */
    public static final Avatar DEFAULT = NONE;
    /**
     * Final and set to NONE, so this field never changes.
     */
    public static final Avatar current = NONE;

    /**
     * These alternate over slots 293-298 with the cluster constants below, so aura indices
     * interleave. SCATTER_ALPHA (294) has auraIndex 1, SCATTER_BETA (296) has 3 and SCATTER_GAMMA
     * (297) has 4.
     */
    public static final Avatar SCATTER_ALPHA = ALL[294], SCATTER_BETA = ALL[296], SCATTER_GAMMA = ALL[297];
    /**
     * CLUSTER_ALPHA (293) has auraIndex 0, CLUSTER_BETA (295) has 2 and CLUSTER_GAMMA (298) has 5.
     */
    public static final Avatar CLUSTER_ALPHA = ALL[293], CLUSTER_BETA = ALL[295], CLUSTER_GAMMA = ALL[298];

    /**
     * Trails that app.render.Body picks out by name but whose skins are not known in this tree:
     * each is its own instance outside ALL, so no player's avatar matches it.
     */
    public static final Avatar ORBITER = extra(), MODERATE = extra(), LEVEL_BASED = extra(),
            WIDE_LEVEL_TRAIL = extra(), TRAIL_TYPE_FOUR = extra(), TRAIL_TYPE_FIVE = extra(),
            TRAIL_TYPE_SIX = extra(), TRAIL_TYPE_THIRTEEN = extra(), RAPID_ALPHA = extra(),
            RAPID_BETA = extra(), RAPID_GAMMA = extra(), STEADY_ALPHA = extra(),
            STEADY_BETA = extra(), STEADY_GAMMA = extra(), STEADY_DELTA = extra(),
            STEADY_EPSILON = extra(), STEADY_ZETA = extra(), STEADY_ETA = extra();

    /**
     * Every call returns a new instance, so the constants built by it are all distinct objects.
     */
    private static Avatar extra() {
        // Price stays -1 with no requirements, so isOwned on an extra that is in neither set
        // passes every check and returns true.
        Avatar a = new Avatar(BallSkin.misc_none);
        // Only extras get this flag set here.
        a.alwaysEmits = true;
        return a;
    }

    /** The names app.billing.SkuCatalog lists the shop's avatars by. */
    public static final Avatar
        v = ALL[0], w = ALL[1], x = ALL[2], y = ALL[3], z = ALL[4], A = ALL[5], B = ALL[6], C = ALL[7],
        D = ALL[8], E = ALL[9], F = ALL[10], G = ALL[11], H = ALL[12], I = ALL[13], J = ALL[14],
        K = ALL[15], L = ALL[16], M = ALL[17], N = ALL[18], O = ALL[19], P = ALL[20], Q = ALL[21],
        R = ALL[22], S = ALL[23], T = ALL[24], U = ALL[25], V = ALL[26], W_3 = ALL[27], X = ALL[28],
        Y = ALL[29], Z = ALL[30], a0 = ALL[31], b0 = ALL[32], c0 = ALL[33], d0 = ALL[34], e0 = ALL[35],
        f0 = ALL[36], g0 = ALL[37], h0 = ALL[38], i0 = ALL[39], j0 = ALL[40], k0 = ALL[41], l0 = ALL[42],
        m0 = ALL[43], n0 = ALL[44], o0 = ALL[45], p0 = ALL[46], q0 = ALL[47], r0 = ALL[48], s0 = ALL[49],
        t0 = ALL[50], u0 = ALL[51], v0 = ALL[52], w0 = ALL[53], x0 = ALL[54], y0 = ALL[55], z0 = ALL[56],
        A0 = ALL[57], B0 = ALL[58], C0 = ALL[59], D0 = ALL[60], E0 = ALL[61], F0 = ALL[62], G0 = ALL[63],
        H0 = ALL[64], I0 = ALL[65], J0 = ALL[66], K0 = ALL[67], L0 = ALL[68], M0 = ALL[69], N0 = ALL[70],
        O0 = ALL[71], P0 = ALL[72], Q0 = ALL[73], R0 = ALL[74], S0 = ALL[75], T0 = ALL[76], U0 = ALL[77],
        V0 = ALL[78], W0 = ALL[79], X0 = ALL[80], Y0 = ALL[81], Z0 = ALL[82], a1 = ALL[83], b1 = ALL[84],
        c1 = ALL[85], d1 = ALL[86], e1 = ALL[87], f1 = ALL[88], g1 = ALL[89], h1 = ALL[90], i1 = ALL[91],
        j1 = ALL[92], k1 = ALL[93], l1 = ALL[94], m1 = ALL[95], n1 = ALL[96], o1 = ALL[97], p1 = ALL[98],
        q1 = ALL[99], r1 = ALL[100], s1 = ALL[101], t1 = ALL[102], u1 = ALL[103], v1 = ALL[104],
        w1 = ALL[105], x1 = ALL[106], y1 = ALL[107], z1 = ALL[108], A1 = ALL[109], B1 = ALL[110],
        C1 = ALL[111], D1 = ALL[112], E1 = ALL[113], F1 = ALL[114], G1 = ALL[115], H1 = ALL[116],
        I1 = ALL[117], J1 = ALL[118], K1 = ALL[119], L1 = ALL[120], M1 = ALL[121], N1 = ALL[122],
        O1 = ALL[123], P1 = ALL[124], Q1 = ALL[125], R1 = ALL[126], S1 = ALL[127], T1 = ALL[128],
        U1 = ALL[129], V1 = ALL[130], W1 = ALL[131], X1 = ALL[132], Y1 = ALL[133], Z1 = ALL[134],
        a2 = ALL[135], b2 = ALL[136], c2 = ALL[137], d2 = ALL[138], e2 = ALL[139], f2 = ALL[140],
        g2 = ALL[141], h2 = ALL[142], i2 = ALL[143], j2 = ALL[144], k2 = ALL[145], l2 = ALL[146],
        m2 = ALL[147], n2 = ALL[148], o2 = ALL[149], p2 = ALL[150], q2 = ALL[151], r2 = ALL[152],
        s2 = ALL[153], t2 = ALL[154], u2 = ALL[155], v2 = ALL[156], w2 = ALL[157], x2 = ALL[158],
        y2 = ALL[159], z2 = ALL[160], A2 = ALL[161], B2 = ALL[162], C2 = ALL[163], D2 = ALL[164],
        E2 = ALL[165], F2 = ALL[166], G2 = ALL[167], H2 = ALL[168], I2 = ALL[169], J2 = ALL[170],
        K2 = ALL[171], L2 = ALL[172], M2 = ALL[173], N2 = ALL[174], O2 = ALL[175], P2 = ALL[176],
        Q2 = ALL[177], R2 = ALL[178], S2 = ALL[179], T2 = ALL[180], U2 = ALL[181], V2 = ALL[182],
        W2 = ALL[183], X2 = ALL[184], Y2 = ALL[185], Z2 = ALL[186], a3 = ALL[187], b3 = ALL[188],
        c3 = ALL[189], d3 = ALL[190], e3 = ALL[191], f3 = ALL[192], g3 = ALL[193], h3 = ALL[194],
        i3 = ALL[195], j3 = ALL[196], k3 = ALL[197], l3 = ALL[198], m3 = ALL[199], n3 = ALL[200],
        o3 = ALL[201], p3 = ALL[202], q3 = ALL[203], r3 = ALL[204], s3 = ALL[205], t3 = ALL[206],
        u3 = ALL[207], v3 = ALL[208], w3 = ALL[209], x3 = ALL[210], y3 = ALL[211], z3 = ALL[212],
        A3 = ALL[213], B3 = ALL[214], C3 = ALL[215], D3 = ALL[216], E3 = ALL[217], F3 = ALL[218],
        G3 = ALL[219], H3 = ALL[220], I3 = ALL[221], J3 = ALL[222], K3 = ALL[223], L3 = ALL[224],
        M3 = ALL[225], N3 = ALL[226], O3 = ALL[227], P3 = ALL[228], Q3 = ALL[229], R3 = ALL[230],
        S3 = ALL[231], T3 = ALL[232], U3 = ALL[233], V3 = ALL[234], W3 = ALL[235], X3 = ALL[236],
        Y3 = ALL[237], Z3 = ALL[238], a4 = ALL[239], b4 = ALL[240], c4_3 = ALL[241], d4 = ALL[242],
        e4 = ALL[243], f4 = ALL[244], g4 = ALL[245], h4 = ALL[246], i4 = ALL[247], j4 = ALL[248],
        k4 = ALL[249], l4 = ALL[250], m4 = ALL[251], n4 = ALL[252], o4 = ALL[253], p4 = ALL[254],
        q4 = ALL[255], r4 = ALL[256], s4 = ALL[257], t4 = ALL[258], u4 = ALL[259], v4 = ALL[260],
        w4 = ALL[261], x4 = ALL[262], y4 = ALL[263], z4 = ALL[264], A4 = ALL[265], B4 = ALL[266],
        C4 = ALL[267], D4 = ALL[268], E4 = ALL[269], F4 = ALL[270], G4 = ALL[271], H4 = ALL[272],
        I4 = ALL[273], J4 = ALL[274], K4 = ALL[275], L4 = ALL[276], M4 = ALL[277], N4 = ALL[278],
        O4 = ALL[279], P4 = ALL[280], Q4 = ALL[281], R4 = ALL[282], S4 = ALL[283], T4 = ALL[284],
        U4 = ALL[285], V4 = ALL[286], W4 = ALL[287], X4 = ALL[288], Y4 = ALL[289], Z4 = ALL[290],
        a5 = ALL[291], b5 = ALL[292], c5 = ALL[293], d5 = ALL[294], e5 = ALL[295], f5 = ALL[296],
        g5 = ALL[297], h5 = ALL[298], i5 = ALL[299], j5 = ALL[300], k5 = ALL[301], l5 = ALL[302],
        m5 = ALL[303], n5 = ALL[304], o5 = ALL[305], p5 = ALL[306], q5 = ALL[307], r5 = ALL[308],
        s5 = ALL[309], t5 = ALL[310], u5 = ALL[311], v5 = ALL[312], w5 = ALL[313], x5 = ALL[314],
        y5 = ALL[315], z5 = ALL[316], A5 = ALL[317], B5 = ALL[318], C5 = ALL[319], D5 = ALL[320],
        E5 = ALL[321], F5 = ALL[322], G5 = ALL[323], H5 = ALL[324], I5 = ALL[325], J5 = ALL[326],
        K5 = ALL[327], L5 = ALL[328], M5 = ALL[329], N5 = ALL[330], O5 = ALL[331], P5 = ALL[332],
        Q5 = ALL[333], R5 = ALL[334], S5 = ALL[335], T5 = ALL[336], U5 = ALL[337], V5 = ALL[338],
        W5 = ALL[339], X5 = ALL[340], Y5 = ALL[341], Z5 = ALL[342], a6 = ALL[343], b6 = ALL[344],
        c6 = ALL[345], d6 = ALL[346], e6 = ALL[347], f6 = ALL[348], g6 = ALL[349], h6 = ALL[350],
        i6 = ALL[351], j6 = ALL[352], k6 = ALL[353], l6 = ALL[354], m6 = ALL[355], n6 = ALL[356],
        o6 = ALL[357], p6 = ALL[358], q6 = ALL[359], r6 = ALL[360], s6 = ALL[361], t6 = ALL[362],
        u6 = ALL[363], v6 = ALL[364], w6 = ALL[365], x6 = ALL[366], y6 = ALL[367], z6 = ALL[368],
        A6 = ALL[369], B6 = ALL[370], C6 = ALL[371], D6 = ALL[372], E6 = ALL[373], F6 = ALL[374],
        G6 = ALL[375], H6 = ALL[376], I6 = ALL[377], J6 = ALL[378], K6 = ALL[379], L6 = ALL[380],
        M6 = ALL[381], N6 = ALL[382], O6 = ALL[383], P6 = ALL[384], Q6 = ALL[385], R6 = ALL[386],
        S6 = ALL[387], T6 = ALL[388], U6 = ALL[389], V6 = ALL[390], W6 = ALL[391], X6 = ALL[392],
        Y6 = ALL[393], Z6 = ALL[394], a7 = ALL[395], b7 = ALL[396], c7 = ALL[397], d7 = ALL[398],
        e7 = ALL[399], f7 = ALL[400], g7 = ALL[401], h7 = ALL[402], i7 = ALL[403], j7 = ALL[404],
        k7 = ALL[405], l7 = ALL[406], m7 = ALL[407], n7 = ALL[408], o7 = ALL[409], p7 = ALL[410],
        q7 = ALL[411], r7 = ALL[412], s7 = ALL[413], t7 = ALL[414], u7 = ALL[415], v7 = ALL[416],
        w7 = ALL[417], x7 = ALL[418], y7 = ALL[454], z7 = ALL[455], A7 = ALL[456], B7 = ALL[457],
        C7 = ALL[458], D7 = ALL[419], E7 = ALL[420], F7 = ALL[421], G7 = ALL[425], H7 = ALL[452],
        I7 = ALL[453], J7 = ALL[426], K7 = ALL[427], L7 = ALL[428], M7 = ALL[429], N7 = ALL[430],
        O7 = ALL[431], P7 = ALL[432], Q7 = ALL[433], R7 = ALL[434], S7 = ALL[435], T7 = ALL[436],
        U7 = ALL[437], V7 = ALL[438], W7 = ALL[439], X7 = ALL[440], Y7 = ALL[441], Z7 = ALL[442],
        a8 = ALL[443], b8 = ALL[444], c8 = ALL[445], d8 = ALL[446], e8 = ALL[447], f8 = ALL[448],
        g8 = ALL[449], h8 = ALL[450], i8 = ALL[451], j8 = ALL[422], k8 = ALL[423], l8 = ALL[424],
        m8 = ALL[459];

    /**
     * True when the avatar may be used: it is unlocked or bought, or it is neither sold nor
     * earned and every set requirement is met by the player's level and stat bonuses.
     */
    public static boolean isOwned(Avatar avatar, Set unlocked, Set bought, int level, int attack,
            int defense, int speed, int luck, int health, int mana, int shield, int regen,
            int crit, int dodge, int range, int xp) {
        // Avatar does not override equals, so membership is by identity. Checking the sets first
        // lets a bought or unlocked avatar pass even when it is sold or earned.
        if (unlocked.contains(avatar) || bought.contains(avatar))
            return true;
        // A plasma avatar at -2 or with a price, any achieve_ avatar, and any avatar with a
        // required achievement stop here unless it was found in a set.
        if (avatar.price != -1 || avatar.earned || avatar.requiredRank != null)
            return false;
        // The checks short-circuit left to right. For example, requiredLevel 5 with level 4
        // returns false before any stat is read.
        return meets(level, avatar.requiredLevel) && meets(attack, avatar.requiredAttack)
                && meets(defense, avatar.requiredDefense) && meets(speed, avatar.requiredSpeed)
                && meets(luck, avatar.requiredLuck) && meets(health, avatar.requiredHealth)
                && meets(mana, avatar.requiredMana) && meets(shield, avatar.requiredShield)
                && meets(regen, avatar.requiredRegen) && meets(crit, avatar.requiredCrit)
                && meets(dodge, avatar.requiredDodge) && meets(range, avatar.requiredRange)
                && meets(xp, avatar.requiredXp);
    }

    /**
     * Compares one player value against one requirement; -1 means the requirement is unset.
     */
    private static boolean meets(int have, int required) {
        // Uses >=, so an exact match passes: required 5 with have 5 gives true. Any value other
        // than -1, including another negative, is compared as is.
        return required == -1 || have >= required;
    }
}
