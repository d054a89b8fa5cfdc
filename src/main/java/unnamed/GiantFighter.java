/*
 * A scene2d Actor that plays the giant fighter through the PlayerControl interface, driven by
 * player input (handleKeys, setSpeed, jump, setState) or by the opponent-following routine in
 * detach. act advances timers, gravity, platform snapping, knockback and energy each frame, while
 * draw picks a frame for the current state and also ends attacks and drains a grabbed target's
 * health. collidesWith is called with each other object and applies hits from the projectile
 * group, sword or skill2 overlaps, or the ultimate's grab. The shared AttackTiming controller
 * gates most transitions. draw records previousState, and the next act zeroes stateTime when the
 * state has changed since then. An instance is built either by the four-argument constructor or by
 * the no-argument constructor followed by respawn.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.mygdx.game.sasha.SGCharacter;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 巨人格斗角色
 * <p>
 * 大招可抓取纱莎，并持续吸取其生命值
 */
public class GiantFighter extends Actor implements Pool.Poolable, PlayerControl {

    /** 角色名称标签 */
    public String label = null;
    /** 全局资源管理器 */
    protected AssetManager assetManager;

    // 待机动画
    protected Animation<? extends TextureRegion> standAnimRight, standAnimLeft;
    // 行走动画
    protected Animation<? extends TextureRegion> walkAnimRight, walkAnimLeft;
    // 单帧行走贴图
    protected TextureRegion walkFrameRight, walkFrameLeft;
    // 防御贴图
    protected TextureRegion defendRegionRight, defendRegionLeft;
    // 攻击动画
    protected Animation<? extends TextureRegion> sword1AnimRight, sword1AnimLeft,
            sword1AltAnimRight, sword1AltAnimLeft; // 普通攻击
    /**
     * SKILL2 has no frames of its own; both constructors point these at the same Animation objects
     * as sword1AnimRight and sword1AnimLeft.
     */
    protected Animation<? extends TextureRegion> skill2AnimRight, skill2AnimLeft; // 技能攻击
    protected Animation<? extends TextureRegion> ultimateChargeAnimRight, ultimateChargeAnimLeft; // 大招蓄力
    /**
     * The grab animation loops, and draw plays it only while grabbedTarget.isDone() is true;
     * handleKeys refuses input while ultimateHitAnimRight is still null.
     */
    protected Animation<? extends TextureRegion> ultimateHitAnimRight, ultimateHitAnimLeft; // 大招抓取

    // 帧动画
    protected Animation<TextureAtlas.AtlasRegion> dodgeAnim;
    // 角色动作状态
    protected PlayerState state = PlayerState.STAND;
    /**
     * Written at the end of draw and compared in act. A state change made between two frames
     * therefore resets stateTime on the following act.
     */
    protected PlayerState previousState = PlayerState.STAND;
    // 角色面向
    protected boolean facingRight = true;
    // 是否在空中
    protected boolean airborne = false;
    private boolean ready = false;
    // 奔跑状态
    protected boolean running = false;
    // 已进行的跳跃次数
    public int jumpCount = 0;
    // 跳跃间隔倒计时
    public float jumpGrace = 0;
    // 普通攻击连击步数
    public int swordComboStep = 0;
    // 连招方向键序列
    private int[] shortComboKeys = {2, 3, 6};
    private int[] dodgeComboKeys = {6, 3, 2, 3, 6};
    /**
     * Passed to CombatHelper.matchesCombo by handleKeys(stream, stage) to trigger castUltimate.
     */
    private int[] ultimateComboKeys = {2, 3, 6, 5, 2, 3, 6};
    // 按键组合输入映射
    private KeyCombo squareInput = new KeyCombo(new int[]{2, 3, 6}, new XBoxKey[]{XBoxKey.SQUARE});
    private KeyCombo triangleInput = new KeyCombo(new int[0], new XBoxKey[]{XBoxKey.TRIANGLE});
    private KeyCombo squareSeqInput = new KeyCombo(new int[]{6, 3, 2, 3, 6}, new XBoxKey[]{XBoxKey.SQUARE});
    private KeyCombo triangleSeqInput = new KeyCombo(new int[]{6}, new XBoxKey[]{XBoxKey.TRIANGLE});
    /**
     * Read by handleKeys(stream, roundTime), which pairs this direction sequence with SQUARE to
     * call castUltimate.
     */
    private KeyCombo ultimateInput = new KeyCombo(new int[]{2, 3, 6, 5, 2, 3, 6}, new XBoxKey[]{XBoxKey.SQUARE});
    private KeyCombo triangleRoundInput = new KeyCombo(new int[0],
            new XBoxKey[]{XBoxKey.TRIANGLE, XBoxKey.ROUND});
    // 最大跳跃次数
    private int maxJumps = 2;
    private int defaultStepCount = 2;

    // 能量值（随时间恢复）
    public float energy = 1.f;
    // 近期是否受击
    public boolean recentlyHit = false;
    // 最近受击时间
    protected long lastHitTime = 0;
    public boolean queued = false;
    protected long lastStateTime = 0;

    /**
     * Both constructors overwrite this with tickInterval/60. act then removes knockbackDamping/30
     * from horizontal knockback on every frame.
     */
    private float knockbackDamping = 20; // 击退阻尼（随帧间隔缩放）
    // 当前状态持续时间
    protected float stateTime = 0;
    // 速度（x,y,z分量）
    protected float[] velocity = {0, 0, 0};
    // 冷却倒计时（大于0时不能跳跃）
    protected float attackCooldown = 0;
    // 剑冷却
    protected float swordCooldown = 0;
    private final float baseOffset = 0;
    // 攻击物体组
    protected Group enemyGroup = null;
    // 生命值
    private float health = 100;
    // 角色基础数值
    protected PlayerStats stats;
    // 受击硬直倒计时（降至0时可摆脱硬直状态）
    public float hitStun = 0;
    // 地面y高度
    protected int groundY = 50;
    /**
     * Used in collidesWith as the knockback argument for projectile hits and as the default hit
     * stun for SKILL2.
     */
    protected float attackDamage = 0.6f;
    // 攻击时序控制器
    public AttackTiming controller = null;
    private SGCharacter[] allowedCharacters = {SGCharacter.GODDESSPRINCESSSASHA};
    private boolean freed;
    protected boolean inactive = false;
    // 特效贴图
    public Texture effectTexture = null;
    // 绘制原点x坐标
    protected float originX = 260;
    // 绘制原点y坐标
    private float originY = 50;
    // 原始精灵帧像素宽度
    protected float frameWidth = 380;
    // 绘制缩放系数
    protected float drawScale = 1.f;
    // 缩放原点x偏移量
    protected float drawOffsetX = 0;
    // 缩放原点y偏移量
    protected float drawOffsetY = 0;
    // 最后一次攻击时间（避免同一次攻击多次伤害）
    protected long lastAttackTime = 0;
    // 存储攻击命中
    private final HashMap<Integer, Long> hitTimes = new HashMap<>();
    // 当前抓取目标
    protected PlayerControl grabbedTarget = null;
    // 脚下平台
    public Sprite2 platform = null;
    // 落在平台上的高度容差
    protected float landTolerance = 50;
    // 平台对齐偏移量
    protected float snapOffset = 10;
    // 是否已被回收
    protected boolean pooled = false;
    // 是否已初始化
    private boolean initialized = false;

    /**
     * Used when the fighter comes from a pool. Animations, stats and the asset manager stay null
     * until respawn runs, and handleKeys returns false until then.
     */
    public GiantFighter() {
        this.controller = new AttackTiming();
    }

    public GiantFighter(float startX, final float startY, final int groundY, final AssetManager assetManager) {
        this();
        super.setX(startX);
        super.setY(50);
        // Ground height is fixed at 50 here; the groundY parameter is not read, and neither is
        // startY.
        this.groundY = 50;
        // The fighter's base numbers (speed, hp, defense, critRate) come from the GIANT preset.
        // The hit and grab code mutates this object in place.
        stats = PlayerStats.forCharacter(SGCharacter.GIANT);
        this.assetManager = assetManager;

        // 行走动画：walk1 到 walk5
        Animation.PlayMode loop = Animation.PlayMode.LOOP;
        float walkRate = 0.15f;
        // walkR holds the right-facing frames and walkL holds flipped copies. The first frame of
        // each is kept separately as the pose shown while airborne in JUMP.
        Array<TextureRegion> walkR,
                walkL = flipFrames(walkR = loadFrames(new String[]{"giant/giant_walk1.png", "giant/giant_walk2.png",
                "giant/giant_walk3.png", "giant/giant_walk4.png", "giant/giant_walk5.png"}));
        walkAnimRight = new Animation(walkRate, walkR, loop);
        walkAnimLeft = new Animation(walkRate, walkL, loop);
        walkFrameRight = walkR.get(0);
        walkFrameLeft = walkL.get(0);

        // 绘制偏移量，用于实现围绕(originX, originY)的视觉缩放
        drawScale = 2 * TimingConfig.tickInterval / 650.f;
        drawOffsetX = -(originX * drawScale);
        drawOffsetY = -(originY * drawScale);
        // Twice the 120 pixels right of the origin column, so the body box is 240 wide,
        // independent of drawScale.
        final float trunkWidth = (frameWidth - this.originX) * 2;
        this.setSize(trunkWidth, 2 * TimingConfig.tickInterval);

        // 站立图片
        CustomTexture standTexture2 = assetManager.get("giant/giant.png", CustomTexture.class);
        TextureRegion standLeftRegion2 = new TextureRegion(standTexture2);
        standLeftRegion2.flip(true, false);
        standAnimRight = new Animation(0.5f, new TextureRegion[]{new TextureRegion(standTexture2)});
        standAnimRight.setPlayMode(Animation.PlayMode.LOOP);
        TextureRegion[] leftR2 = new TextureRegion[]{standLeftRegion2};
        standAnimLeft = new Animation(0.5f, leftR2);
        standAnimLeft.setPlayMode(Animation.PlayMode.LOOP);
        // The giant has no frames of its own to defend, dodge or cast skill 2: it defends in its
        // standing pose, dodges as Sasha's heart and casts skill 2 with its sword frames.
        defendRegionRight = standAnimRight.getKeyFrame(0);
        defendRegionLeft = standLeftRegion2;
        dodgeAnim = new Animation<>(0.03f, assetManager.get("alice/atlas.txt", TextureAtlas.class).findRegion("heart"));

        Array<TextureRegion> rightRegions =
                loadFrames(new String[]{"giant/giant_walk1.png", "giant/giant_tie1.png"});
        Array<TextureRegion> leftRegions = flipFrames(rightRegions);
        // Two frames at 0.15 s in NORMAL mode: the attack finishes its frames after 0.3 s and then
        // holds the last frame until draw returns the fighter to STAND.
        float sword1AltRate = 0.15f; sword1AltAnimRight = new Animation(sword1AltRate,
                rightRegions, Animation.PlayMode.NORMAL);
        sword1AltAnimLeft = new Animation(sword1AltRate, leftRegions, Animation.PlayMode.NORMAL);
        Array<TextureRegion> rightRegions1 =
                loadFrames(new String[]{"giant/giant_walk1.png", "giant/giant_tie1.png"});
        Array<TextureRegion> flipLeftRegions = flipFrames(rightRegions);


        Animation.PlayMode normal = Animation.PlayMode.NORMAL;
        float attackRate = 0.15f*1;
        sword1AnimRight = new Animation(attackRate, rightRegions1, normal);
        sword1AnimLeft = new Animation(attackRate, flipLeftRegions, normal);
        skill2AnimRight = sword1AnimRight;
        skill2AnimLeft = sword1AnimLeft;
        Array<TextureRegion> rightRegions2 =
                loadFrames(new String[]{"giant/giant_tie1.png"});
        Array<TextureRegion> leftRegions2 = flipFrames(rightRegions2);

        float chargeRate = 0.1f;
        ultimateChargeAnimRight = new Animation(chargeRate, rightRegions2, normal);
        ultimateChargeAnimLeft = new Animation(chargeRate, leftRegions2, normal);
        // isGameAvailable chooses between two sets of grab frames. The third path repeats the
        // second, so in a 0.9 s loop the second pose shows for 0.6 s.
        Array<TextureRegion> rightRegions3 = GameLauncher.isGameAvailable() ? loadFrames(new String[]
                        {"imgx/giant/giant_tieSasha2.png", "imgx/giant/giant_tieSasha3.png", "imgx/giant/giant_tieSasha3.png"})
                : loadFrames(new String[]{"giant/giant_tieSasha2_n.png", "giant/giant_tieSasha3_n.png", "giant/giant_tieSasha3_n.png"});
        Array<TextureRegion> leftRegions3 = flipFrames(rightRegions3);

        float hitRate = 0.3f;
        ultimateHitAnimRight = new Animation(hitRate, rightRegions3, Animation.PlayMode.LOOP);
        ultimateHitAnimLeft = new Animation(hitRate, leftRegions3, Animation.PlayMode.LOOP);

        knockbackDamping = 1 / 60.f * TimingConfig.tickInterval;
    }

    /**
     * 从路径列表加载TextureRegion集合
     */
    protected final Array<TextureRegion> loadFrames(String[] paths) {
        // Wraps each loaded texture whole, in the order given; an empty path array gives an empty
        // Array.
        Array<TextureRegion> regions = new Array<TextureRegion>(paths.length);
        for (String path : paths) {
            CustomTexture texture = this.assetManager.get(path, CustomTexture.class);
            regions.add(new TextureRegion(texture));
        }
        return regions;
    }

    /**
     * 复制TextureRegion集合并水平翻转
     */
    protected static Array<TextureRegion> flipFrames(Array<TextureRegion> source) {
        // Each region is copied before flip, so the source regions stay unflipped and can still
        // serve the right-facing animation.
        Array<TextureRegion> result = new Array<TextureRegion>(source.size);
        for (int i = 0; i < source.size; i++) {
            TextureRegion flipped = new TextureRegion(source.get(i));
            flipped.flip(true, false);
            result.add(flipped);
        }
        return result;
    }

    /**
     * 计算水平绘制x坐标
     * @param region 当前帧区域
     * @return 左侧绘制x坐标
     */
    private float computeDrawX(TextureRegion region) {
        // Facing right, the frame's origin column lands on getX(). Facing left, the flipped frame
        // is shifted by (regionWidth − 500)·drawScale. For example, a 380-wide frame is drawn at
        // getX()+120·drawScale facing left and at getX()−260·drawScale facing right.
        if (facingRight) {
            return getX() + drawOffsetX;
        } else {
            return getX() - (region.getRegionWidth() - (originX + (frameWidth - originX) * 2)) * drawScale;
        }
    }

    @Override
    public void act(float delta) {
        // Runs the queued Actions first, so moveBy actions added later in this method take effect
        // on the next frame.
        super.act(delta);

        if (null != controller) {
            controller.advance(delta);
        }

        if (recentlyHit && System.currentTimeMillis() - lastHitTime > 1000) {
            recentlyHit = false;
        }
        if (attackCooldown > 0) {
            attackCooldown -= delta;
            if (attackCooldown < 0) {
                attackCooldown = 0;
            }
        }
        if (swordCooldown > 0) {
            swordCooldown -= delta;
            if (swordCooldown < 0) {
                swordCooldown = 0;
            }
        }
        if (hitStun > 0) {
            hitStun -= delta;
            if (hitStun < 0) {
                hitStun = 0;
            }
        }
        // Hit stun ending is the only exit from BEHURT in act; the fighter returns to STAND.
        if (hitStun <= 0 && state == PlayerState.BEHURT) {
            state = PlayerState.STAND;
        }
        if (jumpGrace > 0) {
            jumpGrace -= delta;
            if (jumpGrace < 0) {
                jumpGrace = 0;
            }
        }
        // 检测着陆
        if (airborne && state != PlayerState.JUMP && getY() <= groundY && velocity[1] <= 0) {
            airborne = false;
            if (velocity[1] < 0) {
                velocity[1] = 0;
            }
            if (getY() < groundY) {
                setY(groundY);
            }
        }
        // applyGravity may switch the state to JUMP and drop a stale platform before
        // snapToPlatform aligns a standing fighter.
        applyGravity();
        snapToPlatform();

        // 重力
        if (airborne || state == PlayerState.JUMP) {
            velocity[1] += -2;
            addAction(Actions.moveBy(0, velocity[1], 0));
        }
        // 受击：击退速度按阻尼衰减
        if (PlayerState.BEHURT == state) {
            float step = knockbackDamping / 30;
            if (0 < velocity[0]) {
                velocity[0] -= step;
                if (0 > velocity[0]) {
                    velocity[0] = 0;
                }
            } else if (0 > velocity[0]) {
                velocity[0] += step;
                if (0 < velocity[0]) {
                    velocity[0] = 0;
                }
            }
            if (0 != velocity[0]) {
                if (!(0 > getX() && 0 > velocity[0])) {
                    addAction(Actions.moveBy(velocity[0], 0, 0));
                }
            }
        }
        // Full recovery from 0 to 2.0 takes 10 seconds at this rate.
        if (energy < 2.0f) {
            energy += delta * 0.2;
            if (energy > 2.0f) {
                energy = 2.0f;
            }
        }
        if (previousState != state) {
            stateTime = 0;
            return;
        }
        stateTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch color is copied and restored at the end so the actor's tint and parentAlpha
        // affect only this fighter.
        super.draw(batch, parentAlpha);
        Color oc = batch.getColor().cpy();
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

        TextureRegion currentRegion = null;
        // 分支内已自行绘制时跳过通用绘制
        boolean selfDrawn = false;
        // STAND, BEHURT, WALK/RUN, SKILL2 and airborne JUMP only pick a region here and leave
        // drawing to the shared call after the branches.
        if (PlayerState.STAND == state) {
            Animation<? extends TextureRegion> anim = facingRight ? standAnimRight : standAnimLeft;
            currentRegion = anim.getKeyFrame(stateTime);
        } else if (PlayerState.DEFEND == state) {
            // DEFEND draws the standing pose at getY(), without drawOffsetY, unlike the shared
            // draw below.
            TextureRegion defRegion = facingRight ? defendRegionRight : defendRegionLeft;
            float drawX = computeDrawX(defRegion);
            batch.draw(defRegion, drawX, getY(), defRegion.getRegionWidth() * drawScale, defRegion.getRegionHeight() * drawScale);
            selfDrawn = true;
        } else if (PlayerState.BEHURT == state) {
            Animation<? extends TextureRegion> hurt = facingRight ? standAnimRight : standAnimLeft;
            currentRegion = hurt.getKeyFrame(stateTime);
        } else if (PlayerState.WALK == state || PlayerState.RUN == state) {
            Animation<? extends TextureRegion> walk = facingRight ? walkAnimRight : walkAnimLeft;
            // Running plays the walk cycle at double speed, matching the doubled movement in
            // setSpeed.
            int rate = PlayerState.RUN == state || running ? 2 : 1;
            currentRegion = walk.getKeyFrame(stateTime * rate);
        } else if (PlayerState.DODGE == state) {
            float dx = 0;
            if (facingRight) {
                dx = velocity[0];
            } else {
                dx = -velocity[0];
            }
            if (getX() + dx < 0) {
                dx = -getX();
            }
            addAction(Actions.moveBy(dx, 0, 0));
            TextureAtlas.AtlasRegion ar = this.dodgeAnim.getKeyFrame(stateTime);
            // Both region dimensions are scaled by 147/126. The scaled height is passed as the
            // draw width and the scaled width as the draw height, and facing left shifts x by h −
            // w.
            final float aspectRatio = 147.f / 126.f;
            float w = ar.getRegionWidth() * aspectRatio;
            float h = ar.getRegionHeight() * aspectRatio;
            batch.draw(ar, facingRight ? getX() : getX() + h - w, getY() + 20, h, w);
            selfDrawn = true;
        } else if (PlayerState.SWORD1 == state) {
            // 普通攻击动画
            if (1 == swordComboStep || 3 == swordComboStep) {
                Animation<? extends TextureRegion> anim = facingRight ? this.sword1AltAnimRight : sword1AltAnimLeft;
                currentRegion = anim.getKeyFrame(stateTime);
                float drawX = computeDrawX(currentRegion);
                batch.draw(currentRegion, drawX, getY() + drawOffsetY,
                        currentRegion.getRegionWidth() * drawScale,
                        currentRegion.getRegionHeight() * drawScale);
            } else {
                Animation<? extends TextureRegion> anim = facingRight ? sword1AnimRight : sword1AnimLeft;
                currentRegion = anim.getKeyFrame(stateTime);
                float drawX = computeDrawX(currentRegion);
                batch.draw(currentRegion, drawX, getY() + drawOffsetY,
                        currentRegion.getRegionWidth() * drawScale,
                        currentRegion.getRegionHeight() * drawScale);
            }
            selfDrawn = true;

            // 攻击结束后回到站立状态
            if (1 == swordComboStep && this.controller.isPastActive()) {
                state = PlayerState.STAND;
            } else if (2 == swordComboStep && this.controller.isPastActive()) {
                state = PlayerState.STAND;
            } else if (3 == swordComboStep && this.controller.isPastActive()) {
                state = PlayerState.STAND;
            } else if (4 == swordComboStep && this.controller.isPastActive()) {
                state = PlayerState.STAND;
            }
        } else if (PlayerState.SKILL2 == state) {
            // 技能攻击动画
            Animation<? extends TextureRegion> anim = facingRight ? skill2AnimRight : skill2AnimLeft;
            currentRegion = anim.getKeyFrame(stateTime);
        } else if (PlayerState.ULTIMATESKILL1 == state) {
            // 大招动画
            TextureRegion region;
            selfDrawn = true;

            // While the windup lasts, the charge frame is indexed by the controller's own elapsed
            // time rather than by stateTime.
            if (!this.controller.isPastWindup()) {
                // 蓄力阶段
                region = this.facingRight ? ultimateChargeAnimRight.getKeyFrame(this.controller.elapsed) : ultimateChargeAnimLeft.getKeyFrame(this.controller.elapsed);
                batch.draw(region, computeDrawX(region), getY() + drawOffsetY, region.getRegionWidth() * drawScale,
                        region.getRegionHeight() * drawScale);
            } else if (null != this.grabbedTarget && this.grabbedTarget.isDone()) {
                // 抓取阶段：使用抓取动画
                region = this.facingRight ? ultimateHitAnimRight.getKeyFrame(this.controller.elapsed - this.controller.startDelay - this.controller.windupTime) : ultimateHitAnimLeft.getKeyFrame(this.controller.elapsed - this.controller.startDelay - this.controller.windupTime);
                batch.draw(region, computeDrawX(region), getY() + drawOffsetY, region.getRegionWidth() * drawScale,
                        region.getRegionHeight() * drawScale);

                // 抓取中：持续吸取目标生命值
                if (null != this.grabbedTarget) {
                    // Each drawn frame moves throwRate of health from the target to the giant. For
                    // example, if clampedDelta returns 9, throwRate is 0.05. The target is floored
                    // at 0, the giant's own health is raised only while it is at most 100 and is
                    // capped at 100, and stats.speed grows by 0.01 per frame.
                    float throwRate = CombatHelper.clampedDelta(this.stats.speed, this.grabbedTarget.getX2()) * 0.0055555557f;
                    this.grabbedTarget.setHeight2(0 > this.grabbedTarget.getHeight2() - throwRate ? 0 : this.grabbedTarget.getHeight2() - throwRate);
                    this.stats.speed += 0.01f;
                    if (100 >= this.health) this.setHeight2( 100 < this.health + throwRate ? 100 : this.health + throwRate);
                }
            }
            // The ultimate ends once the active phase is over or once the target stops reporting
            // isDone(). In either case the target gets update() and is released.
            if (this.controller.isPastActive() || (null != this.grabbedTarget && !this.grabbedTarget.isDone())) {
                this.state = PlayerState.STAND;
                if (null != this.grabbedTarget) { this.grabbedTarget.update(); this.grabbedTarget = null;}
            }
        } else if (PlayerState.JUMP == state) {
            // 着陆判定
            if (getY() <= groundY && velocity[1] <= 0) {
                airborne = false;
                state = PlayerState.STAND;
                currentRegion = (this.facingRight ? this.standAnimRight : this.standAnimLeft).getKeyFrame(stateTime);
                batch.draw(currentRegion, computeDrawX(currentRegion), getY(),
                        currentRegion.getRegionWidth() * drawScale,
                        currentRegion.getRegionHeight() * drawScale);
                selfDrawn = true;
            } else {
                // 空中单帧
                currentRegion = facingRight ? walkFrameRight : walkFrameLeft;
            }
        }
        // 通用绘制
        if (!selfDrawn && null != currentRegion) {
            float drawX = computeDrawX(currentRegion);
            batch.draw(currentRegion, drawX, getY() + drawOffsetY,
                    currentRegion.getRegionWidth() * drawScale,
                    currentRegion.getRegionHeight() * drawScale);
        }

        // Drawn unscaled at the actor's position, on top of the fighter.
        if (null != effectTexture) batch.draw(effectTexture, getX(), getY());
        batch.setColor(oc);
        // act compares against this value to zero stateTime after any state change.
        previousState = state;
    }

    @Override
    public boolean remove() {
        // Disposes the effect texture but leaves the field set. Returns true whatever super.remove
        // reports.
        super.remove();
        // 释放效果贴图
        if (null != effectTexture) {
            effectTexture.dispose();
        }
        return true;
    }

    public final PlayerState getState() {
        return state;
    }

    @Override
    public final boolean isFacingRight() {
        return facingRight;
    }

    /**
     * Entering SWORD1 is ignored while hurt. A press during SWORD1 chains only while
     * swordComboStep is below 2 and the controller is active, so repeated presses go from step 1
     * to step 2. From any other state, a press needs the current attack to be interruptible by
     * NORMAL.
     */
    public final void setState(PlayerState state) {
        // 处理攻击状态进入
        if (PlayerState.SWORD1 == state) {
            if (PlayerState.BEHURT == this.state) {
                return;
            }
            // 是否为连招
            boolean isCombo = false;
            if (PlayerState.SWORD1 == this.state) {
                if (2 <= swordComboStep || !this.controller.isActive()) {
                    return;
                }
                isCombo = true;
            } else if (null != this.controller && !this.controller.isInterruptibleBy(AttackType.NORMAL)) {
                return;
            }

            // A fresh attack restarts the combo count, so the increment below always yields step
            // 1.
            if (!isCombo) {
                swordComboStep = 0;
                swordCooldown = 0.15f;
            }
            swordComboStep += 1;
            // Each step reconfigures and resets the shared controller, so draw and collidesWith
            // read the new step's timing from the next frame on.
            if (1 == swordComboStep) {
                this.controller.init(0.15f, 0.45000002f, 0.1f, 0.3f, 0.2f, AttackType.NORMAL);
                this.controller.attackName = "sgAttack1";
                this.controller.reset();
            } else if (2 == swordComboStep) {
                this.controller.init(0f, 0.45000002f, 0.1f, 0.4f, 0.2f, AttackType.NORMAL);
                this.controller.attackName = "sgAttack2";
                this.controller.reset();
            } else if (3 == swordComboStep) {
                this.controller.init(0f, 0.6f, 0.1f, 0.1f, 0.2f, AttackType.NORMAL);
                this.controller.reset();
            } else if (4 == swordComboStep) {
                this.controller.init(0f, 0.45000002f, 0.1f, 0.4f, 0.2f, AttackType.NORMAL);
                this.controller.reset();
            }
            this.state = state;
            this.stateTime = 0;
            // collidesWith passes this timestamp to hitTest as the attack's id, so a new value
            // counts as a new attack for the target's hit bookkeeping.
            this.lastAttackTime = System.currentTimeMillis();
            return;
        }
        // 处理奔跑状态进入
        if (PlayerState.RUN == state) {
            if (PlayerState.BEHURT == this.state) {
                return;
            }
            if (null != this.controller && !this.controller.isTimedOut()) {
                return;
            }
            running = true;
            if (PlayerState.JUMP == this.state || airborne) {
                return;
            }
        }
        this.state = state;
    }

    @Override
    public final void setSpeed(float speed) {
        if (PlayerState.BEHURT == this.state) {
            return;
        } else if (PlayerState.SWORD1 == this.state) {
            if (!airborne) return;
        }
        if (null != this.controller && !this.controller.isTimedOut()) {
            return;
        }
        // 防止向左移出x=0
        if (speed < 0 && getX() + speed < 0) {
            if (this.state == PlayerState.WALK) {
                this.state = PlayerState.STAND;
            }
            return;
        }

        if (this.state == PlayerState.STAND) {
            this.state = PlayerState.WALK;
        }
        if (speed > 0 && !facingRight) {
            facingRight = true;
        } else if (speed < 0 && facingRight) {
            facingRight = false;
        }
        // The doubling applies both in the RUN state and after a RUN request made in the air.
        float factor = PlayerState.RUN == this.state || running ? 2 : 1;
        speed *= factor;
        this.addAction(Actions.moveBy(speed, 0, 0));
    }

    /**
     * 角色是否站在地面或平台上（不含空中）
     */
    public boolean isGrounded() {
        // True at or below groundY, or while overlapping the remembered platform; the overlap
        // check here uses the actor itself rather than getBodyBox.
        return this.getY() <= this.groundY || (null != this.platform && TextureUtils.overlaps2(this, this.platform));
    }

    @Override
    public void jump() {
        if (PlayerState.BEHURT == this.state) {
            return;
        } else if (null != this.controller && !this.controller.hasFinishedAll()) {
            return;
        }
        // 二段跳判定
        boolean isCanJump = false;
        if (this.state == PlayerState.JUMP) {
            if (this.jumpCount >= this.maxJumps) {
                return;
            }
            if (!(this.jumpGrace <= 0)) {
                return;
            }
            isCanJump = true;
        }
        if (!isCanJump && !this.isGrounded()) {
            return;
        }
        if (this.attackCooldown > 0) {
            return;
        }
        this.state = PlayerState.JUMP;
        this.airborne = true;
        // Launch speed 35, reduced by 2 per frame in act.
        this.velocity[1] = 35;
        this.jumpGrace = 0.3f; // 二段跳间隔
        if (!isCanJump) this.jumpCount = 0;
        this.jumpCount++;
    }

    @Override
    public final void dodge() {

    }

    /**
     * Refused unless the controller allows an ULTIMATESKILL interrupt and energy has reached the
     * 2.0 cap. It spends the whole bar.
     */
    public final void castUltimate() {
        if (null != this.controller && !this.controller.isInterruptibleBy(AttackType.ULTIMATESKILL)) {
            return;
        } else if (2f > this.energy) {
            return;
        }
        this.energy -= 2;
        this.state = PlayerState.ULTIMATESKILL1;
        this.lastAttackTime = System.currentTimeMillis(); // 开辟新的攻击窗口
        this.controller.init(0.2f, 0.5f, 0.0f, 0.12f, 0.1f, AttackType.ULTIMATESKILL);
        this.controller.attackName = "us1";
        this.controller.reset();
    }

    @Override
    public final boolean handleKeys(HistoryBuffer stream, Stage stage) {
        if (PlayerState.BEHURT == this.state || null == this.ultimateHitAnimRight) {
            return false;
        } else if (CombatHelper.matchesCombo(this.ultimateComboKeys, stream, this.facingRight, false)) {
            this.castUltimate();
            return true;
        }
        return false;
    }

    /**
     * Same gating as the Stage overload, but the match goes through the ultimateInput KeyCombo
     * with roundTime.
     */
    public final boolean handleKeys(HistoryBuffer stream, int roundTime) {
        if (PlayerState.BEHURT == this.state || null == this.ultimateHitAnimRight) {
            return false;
        } else if (this.ultimateInput.matches(stream, roundTime, this.facingRight, false)) {
            this.castUltimate();
            return true;
        }
        return false;
    }

    @Override
    public final void defend() {

    }

    @Override
    public final boolean isDefending() {
        if (PlayerState.DEFEND == this.state) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hitTest(Sprite2 other, long delta, Vector2 position, float base, float knockback, boolean isBasicAttack) {
        boolean survived = CombatHelper.applyHit(this, this.stats, other, delta, position, base, knockback, isBasicAttack);
        if (survived) {
            if (null != this.grabbedTarget) this.grabbedTarget.update();
        }
        return survived;
    }

    @Override
    public final boolean equalsPlayer(PlayerControl o) {
        if (this.isDodging()) {
            this.stats.hp += 0.04f;
        } else {
            this.grabbedTarget = o;
            return true;
        }
        return false;
    }

    @Override
    public final boolean isDone() {
        return false;
    }

    @Override
    public boolean isSelected() {
        if (PlayerState.ULTIMATESKILL1 == this.state) {
            return true;
        }
        return false;
    }

    @Override
    public final void setLevel(int level) {

    }

    @Override
    public final void update() {

    }

    @Override
    public final void setHitStun(float hitStun) {
        this.hitStun = hitStun;
    }

    @Override
    public final void setFacingRight(boolean isActive) {
        this.facingRight = isActive;
    }

    @Override
    public final void setVelocityX(float velX) {
        this.velocity[0] = velX;
    }

    /**
     * Despite its name this sets vertical velocity, not position.
     */
    @Override
    public final void setPosition(float velY) {
        this.velocity[1] = velY;
    }

    public final float getBaseSpeed() {
        return 2.0f;
    }

    @Override
    public final HashMap<Integer, Long> getStats() {
        return this.hitTimes;
    }

    @Override
    public final void setAirborne(boolean v) {
        this.airborne = v;
    }

    @Override
    public final void stopMoving() {
        if (PlayerState.WALK == this.state || PlayerState.RUN == this.state) {
            this.state = PlayerState.STAND;
        }
        if (running) running = false;
    }

    @Override
    public void attach(Sprite2 platform) {
        this.setY(platform.getY() + platform.getHeight());
        this.platform = platform;
        if (this.airborne) this.airborne = false;
        if (PlayerState.JUMP == this.state) this.state = PlayerState.STAND;
        this.velocity[1] = 0;
    }

    // ========================
    // 重力（自定义平台支持）
    // ========================

    public void applyGravity() {
        // 平台存在：检查重叠
        if (null != this.platform && !TextureUtils.overlaps2(this.getBodyBox(), this.platform)) {
            this.platform = null;
        }
        // 在有效平台上：无重力
        if (null != this.platform) {
            return;
        }
        // 在地面上：无重力
        if (this.getY() <= this.groundY) {
            return;
        }
        // 已有竖直速度时不处理
        if (this.velocity[1] != 0) {
            return;
        }
        // 离开平台或地面：进入下落
        if (PlayerState.STAND == this.state || PlayerState.WALK == this.state) {
            this.state = PlayerState.JUMP;
        }
        if (!this.airborne) this.airborne = true;
    }

    // ========================
    // 平台对齐（自定义平台支持）
    // ========================

    public void snapToPlatform() {
        // Only standing, walking or running fighters are aligned, so jumps and attacks are never
        // snapped.
        if (PlayerState.STAND != this.state && PlayerState.WALK != this.state && PlayerState.RUN != this.state) {
            return;
        }
        if (null != this.platform) {
            boolean isCollided = TextureUtils.overlaps2(this.getBodyBox(), this.platform);
            // With a platform top at 300, the fighter counts as aligned above y 250 and is lifted
            // to 290 (top − snapOffset) if lower.
            boolean isAligned = this.getY() > this.platform.getY() + this.platform.getHeight() - this.landTolerance;
            if (isCollided && isAligned) {
                if (this.velocity[1] < 0) this.velocity[1] = 0;
                if (this.getY() < this.platform.getY() + this.platform.getHeight() - this.snapOffset) {
                    this.addAction(Actions.moveBy(0,
                            this.platform.getY() + this.platform.getHeight() - this.snapOffset - this.getY(), 0));
                }
                return;
            }
            this.platform = null;
        }
        // Off any platform and below groundY while falling, vertical speed is stopped. A fighter
        // more than snapOffset below ground is lifted to groundY − snapOffset.
        if (this.getY() < this.groundY) {
            if (this.velocity[1] < 0) {
                this.velocity[1] = 0;
                if (this.getY() < this.groundY - snapOffset) {
                    this.addAction(Actions.moveBy(0, this.groundY - this.snapOffset - this.getY(), 0));
                }
            }
        }
    }

    // ========================
    // 攻击碰撞
    // ========================
    private Sprite2 createAttackBox() {
        // The box starts at the body's right edge, reaches twice the body width forward, and
        // covers the upper two thirds of the height. For a 240-wide body at x 100 it spans x 340
        // to 820.
        float attackReach = this.getWidth(); // 攻击范围
        return new StaticBox(this.getX() + this.getWidth(), this.getY() + this.getHeight() / 3, attackReach * 2, this.getHeight() * 2 / 3);
    }

    /**
     * Reflects a box about the body's centre line. For a body at x 100 with width 240 (centre
     * 220), the box at 340 with width 480 moves to 440 − 820 = −380, ending at the body's left
     * edge.
     */
    public final float mirroredX(Sprite2 attack) {
        return 2 * (this.getX() + this.getWidth() / 2) - (attack.getX() + attack.getWidth());
    }

    private Sprite2 currentAttackBox() {
        if (this.facingRight) {
            return this.createAttackBox();
        } else {
            Sprite2 hitBox = this.createAttackBox();
            hitBox.setX(this.mirroredX(hitBox));
            return hitBox;
        }
    }

    /**
     * A fresh box per call, sized like the actor.
     */
    private Sprite2 getBodyBox() {
        return new StaticBox(this.getX(), this.getY(), this.getWidth(), this.getHeight());
    }

    @Override
    public boolean collidesWith(Sprite2 object) {
        if (object instanceof Gear) {
            return false;
        }

        boolean overlaps = false;
        // 检查攻击物体组
        if (null != this.enemyGroup) {
            Iterator<Actor> it = this.enemyGroup.getChildren().iterator();
            while (it.hasNext()) {
                Actor objectA = it.next();
                PooledHeart heart = (PooledHeart) objectA;
                if (TextureUtils.overlaps2(heart, object)) {
                    // The projectile's hashCode serves as the hit id, so each projectile is
                    // treated as its own source of damage.
                    int hitId = objectA.hashCode();
                    boolean landed = object.hitTest(this, hitId,
                            objectA.getX() > object.getX() ? new Vector2(-1f, 0) : new Vector2(1f, 0),
                            CombatHelper.clampedDelta(this.stats.speed * 2, object.getX2()),
                            this.attackDamage, true);
                    // A projectile is consumed when hitTest returns true, or when the target is
                    // defending (isDefending); otherwise it stays and may hit again.
                    if (landed) {
                        this.stats.hp += 0.04f;
                        objectA.remove();
                    } else {
                        // 目标处于防御状态时也移除
                        if (object instanceof PlayerControl && ((PlayerControl) object).isDefending()) {
                            objectA.remove();
                        }
                    }
                    // The overlap counts whether or not the projectile landed or was removed.
                    overlaps = true;
                }
            }
        }

        // 敌人重叠检测（自己与其他角色）
        if (PlayerState.SWORD1 == this.state || PlayerState.SKILL2 == this.state) {
            // SWORD1 hits only during the controller's active window and uses the remaining
            // cooldown as hit stun. SKILL2 hits on any overlap with attackDamage as stun.
            // Knockback points away from the giant's side.
            float hitStun = this.attackDamage;
            if (PlayerState.SWORD1 == this.state) {
                if (!this.controller.isInActiveWindow()) return false;
                hitStun = this.controller.remainingCooldown();
            }
            if (TextureUtils.overlaps2(this.currentAttackBox(), object) || TextureUtils.overlaps2(this, object)) {
                boolean survived = object.hitTest(this, this.lastAttackTime,
                        this.getX() > object.getX() ? new Vector2(-1f, 0) : new Vector2(1f, 0),
                        CombatHelper.clampedDelta(this.stats.speed, object.getX2()), hitStun, true);
                if (survived) {
                    this.stats.speed += 0.01f;
                }
                overlaps = true;
            }
        } else if (PlayerState.ULTIMATESKILL1 == this.state) {
            // The grab is tested only inside the active window and before isPastWindup turns true.
            if (!this.controller.isInActiveWindow()) return false;
            if (this.controller.isPastWindup()) return false;
            if (TextureUtils.overlaps2(this.currentAttackBox(), object) || TextureUtils.overlaps2(this, object)) {
                // 只抓取纱莎
                if (GoddessSprite.class != object.getClass()) return false;
                if (!(object instanceof PlayerControl)) return false;
                PlayerControl castedObject = (PlayerControl) object;
                boolean grabbed = castedObject.equalsPlayer(this);
                // 抓取成功：把目标举到头顶
                if (grabbed) {
                    castedObject.setFacingRight(!this.facingRight);
                    castedObject.setY(this.getY() + 2 * ((float) 1 / 3) * TimingConfig.tickInterval);
                    castedObject.setX(this.getX() + this.getWidth() / 2 - castedObject.getWidth() / 2);
                    this.controller.clampToWindup();
                    this.controller.activeTime = 100;
                    this.controller.computeTotal();
                    this.stats.speed += 0.01f;
                    this.grabbedTarget = (PlayerControl) object;
                }
                overlaps = true;
            }
        }

        // 目标生命值归零时计数
        if (overlaps && 0 >= object.getHeight2()) {
            ++this.stats.defense;
        }
        return overlaps;
    }

    @Override
    public final float getHeight2() {
        return health;
    }

    public final float getKnockbackScale() {
        return 2.0f;
    }

    @Override
    public final float getSpeed() {
        return 100;
    }

    @Override
    public final boolean isAirborne() {
        return this.airborne;
    }

    @Override
    public final void setHeight2(float height) {
        if (0 > height) {
            height = 0;
        }
        this.health = height;
    }

    @Override
    public final boolean isDodging() {
        if (PlayerState.DODGE == this.state) {
            return true;
        }
        return false;
    }

    @Override
    public final PlayerStats getCharacter() {
        return this.stats;
    }

    /**
     * 预加载巨人用到的贴图
     */
    public static void loadAssets(AssetManager manager) {
        manager.load("giant/giant.png", CustomTexture.class);
        manager.load("giant/giant_walk1.png", CustomTexture.class);
        manager.load("giant/giant_walk2.png", CustomTexture.class);
        manager.load("giant/giant_walk3.png", CustomTexture.class);
        manager.load("giant/giant_walk4.png", CustomTexture.class);
        manager.load("giant/giant_walk5.png", CustomTexture.class);
        manager.load("giant/giant_tie1.png", CustomTexture.class);
        // Queues only the grab frame set that the constructors will ask for under the same
        // isGameAvailable check.
        if (GameLauncher.isGameAvailable()) {
            manager.load("imgx/giant/giant_tieSasha2.png", CustomTexture.class);
            manager.load("imgx/giant/giant_tieSasha3.png", CustomTexture.class);
            return;
        }
        manager.load("giant/giant_tieSasha2_n.png", CustomTexture.class);
        manager.load("giant/giant_tieSasha3_n.png", CustomTexture.class);
    }

    @Override
    public final void setInputType(InputDevice device) {
    }

    @Override
    public void reset() {
        this.freed = false;
        this.pooled = true;
    }

    /**
     * 复用池对象的重新激活
     */
    public void respawn(float startX, float startY, int groundLevel, AssetManager assetManager) {
        super.setX(startX);
        super.setY(startY);
        health = 100;
        pooled = false;
        state = PlayerState.STAND;
        energy = 1.f;
        velocity[0] = velocity[1] = velocity[2] = 0;
        hitStun = 0;
        grabbedTarget = null;
        this.groundY = groundLevel;
        // Later respawns reset only the fields above; assetManager from those calls is ignored,
        // and stats keep their previous values.
        if (initialized) return; // 已初始化：仅需要重置位置和状态

        // 首次激活 — 初始化游戏统计和动画
        initialized = true;
        stats = PlayerStats.forCharacter(SGCharacter.GIANT);
        this.assetManager = assetManager;

        Animation.PlayMode loop = Animation.PlayMode.LOOP;
        float walkRate = 0.15f;
        Array<TextureRegion> walkR,
                walkL = flipFrames(walkR = loadFrames(new String[]{"giant/giant_walk1.png", "giant/giant_walk2.png",
                        "giant/giant_walk3.png", "giant/giant_walk4.png", "giant/giant_walk5.png"}));
        walkAnimRight = new Animation<>(walkRate, walkR, loop);
        walkAnimLeft = new Animation<>(walkRate, walkL, loop);
        walkFrameRight = walkR.get(0);
        walkFrameLeft = walkL.get(0);

        // Same scaling and body size as in the constructor, so pooled and directly built fighters
        // draw and collide alike.
        drawScale = 2 * TimingConfig.tickInterval / 650.f;
        drawOffsetX = -(originX * drawScale);
        drawOffsetY = -(originY * drawScale);
        final float trunkWidth = (frameWidth - this.originX) * 2;
        this.setSize(trunkWidth, 2 * TimingConfig.tickInterval);

        CustomTexture standTexture2 = assetManager.get("giant/giant.png", CustomTexture.class);
        TextureRegion standLeftRegion2 = new TextureRegion(standTexture2);
        standLeftRegion2.flip(true, false);
        standAnimRight = new Animation(0.5f, new TextureRegion[]{new TextureRegion(standTexture2)});
        standAnimRight.setPlayMode(Animation.PlayMode.LOOP);
        standAnimLeft = new Animation(0.5f, new TextureRegion[]{standLeftRegion2});
        standAnimLeft.setPlayMode(Animation.PlayMode.LOOP);
        defendRegionRight = standAnimRight.getKeyFrame(0);
        defendRegionLeft = standLeftRegion2;
        dodgeAnim = new Animation<>(0.03f, assetManager.get("alice/atlas.txt", TextureAtlas.class).findRegion("heart"));

        Array<TextureRegion> rightRegions =
                loadFrames(new String[]{"giant/giant_walk1.png", "giant/giant_tie1.png"});
        Array<TextureRegion> leftRegions = flipFrames(rightRegions);
        sword1AltAnimRight = new Animation(0.15f, rightRegions, Animation.PlayMode.NORMAL);
        sword1AltAnimLeft = new Animation(0.15f, leftRegions, Animation.PlayMode.NORMAL);

        Array<TextureRegion> rightRegions1 =
                loadFrames(new String[]{"giant/giant_walk1.png", "giant/giant_tie1.png"});
        Array<TextureRegion> flipLeftRegions = flipFrames(rightRegions);
        sword1AnimRight = new Animation(0.15f, rightRegions1, Animation.PlayMode.NORMAL);
        sword1AnimLeft = new Animation(0.15f, flipLeftRegions, Animation.PlayMode.NORMAL);
        skill2AnimRight = sword1AnimRight;
        skill2AnimLeft = sword1AnimLeft;

        Array<TextureRegion> rightRegions2 =
                loadFrames(new String[]{"giant/giant_tie1.png"});
        Array<TextureRegion> leftRegions2 = flipFrames(rightRegions2);
        ultimateChargeAnimRight = new Animation(0.1f, rightRegions2, Animation.PlayMode.NORMAL);
        ultimateChargeAnimLeft = new Animation(0.1f, leftRegions2, Animation.PlayMode.NORMAL);

        Array<TextureRegion> rightRegions3 = GameLauncher.isGameAvailable() ? loadFrames(new String[]
                        {"imgx/giant/giant_tieSasha2.png", "imgx/giant/giant_tieSasha3.png", "imgx/giant/giant_tieSasha3.png"})
                : loadFrames(new String[]{"giant/giant_tieSasha2_n.png", "giant/giant_tieSasha3_n.png", "giant/giant_tieSasha3_n.png"});
        Array<TextureRegion> leftRegions3 = flipFrames(rightRegions3);
        ultimateHitAnimRight = new Animation(0.3f, rightRegions3, Animation.PlayMode.LOOP);
        ultimateHitAnimLeft = new Animation(0.3f, leftRegions3, Animation.PlayMode.LOOP);

        knockbackDamping = 1 / 60.f * TimingConfig.tickInterval;
    }

    @Override
    public float getVelocityY() {
        return this.velocity[1];
    }

    /**
     * Returns the backing array, so writes by callers change this fighter's motion directly.
     */
    public float[] getVelocity() {
        return this.velocity;
    }

    public void setVelocity(float velX, float velY, float velZ) {
        this.velocity[0] = velX;
        this.velocity[1] = velY;
        this.velocity[2] = velZ;
    }

    /**
     * velY is scaled by 1/100: passing 250 raises vertical speed by 2.5.
     */
    public void addVelocity(float velX, float velY, float velZ) {
        this.velocity[0] += baseOffset / 100;
        this.velocity[1] += velY / 100;
        this.velocity[2] += baseOffset / 100;
    }

    @Override
    public final int getIndex() {
        return state.ordinal();
    }

    @Override
    public final void setIndex(int attackType) {
        // Routes through setState, so the SWORD1 and RUN entry rules still apply.
        PlayerState newState = PlayerState.copyValues()[attackType];
        this.setState(newState);
    }

    @Override
    public void detach(Sprite2 object) {
        boolean needsReset = true;
        if (null != object) {
            if (object instanceof PlayerControl && ((PlayerControl) object).isDone()) {
                float pushDist = 1f * TimingConfig.tickInterval;
                boolean pushed = CombatHelper.pushAwayFromAttacker(this, object, pushDist);
                if (pushed) {
                    needsReset = false;
                }
            } else {
                float pushDist;
                // 朝目标移动，进入攻击范围后攻击
                if (object.getX() > this.getX()) {
                    if (!this.facingRight) {
                        this.facingRight = true;
                    }
                    // For example, with tickInterval 100 and the target 150 to the right, pushDist
                    // is 50 and the giant steps 10.
                    pushDist = object.getX() - this.getX() - 1 * TimingConfig.tickInterval;
                    if (1 < pushDist) {
                        needsReset = false;
                        this.setSpeed(pushDist > 10 ? 10 : pushDist);
                    } else {
                        if (2 > this.energy) {
                            this.setIndex(PlayerState.SWORD1.ordinal());
                        } else {
                            needsReset = false;
                            this.castUltimate();
                        }
                    }
                } else {
                    if (this.facingRight) {
                        this.facingRight = false;
                    }
                    pushDist = this.getX() - object.getX() - 1 * TimingConfig.tickInterval;
                    if (1 < pushDist) {
                        needsReset = false;
                        this.setSpeed(-(pushDist > 10 ? 10 : pushDist));
                    } else {
                        // 能量足够且目标为纱莎时使用大招
                        if (2 > this.energy) {
                            this.setIndex(PlayerState.SWORD1.ordinal());
                        } else if (null != this.ultimateHitAnimRight && object.getClass() == GoddessSprite.class) {
                            needsReset = false;
                            this.castUltimate();
                        } else {
                            this.setIndex(PlayerState.SWORD1.ordinal());
                        }
                    }
                }
            }
        }
        // Runs when no step, push or ultimate happened. stopMoving affects only WALK or RUN, so a
        // SWORD1 just started here is kept.
        if (needsReset) {
            this.stopMoving();
        }
    }

    @Override
    public final double getX2() {
        return this.stats.critRate;
    }

    @Override
    public final double getY2() {
        return this.stats.speed;
    }

    @Override
    public final boolean isAlive() {
        if (PlayerState.BEHURT == this.state) return true;
        return false;
    }

    @Override
    public final float getHealth() {
        return (int)this.energy;
    }

    @Override
    public final String getName() {
        return this.label;
    }

    @Override
    public final void setName(String name) {
        this.label = name;
    }

    @Override
    public AttackTiming getInput() {
        return this.controller;
    }
}
