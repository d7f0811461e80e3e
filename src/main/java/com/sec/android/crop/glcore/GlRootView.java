/*
 * Renders on the GL thread in one of three modes: a Layer content pane drawn through a
 * RenderCanvas, a GlInputHandler layer with a tree of GlNode drawn with fixed-function GL calls,
 * or just a clear. Other threads hand work to the GL thread through a 1024-slot ring of GlCommand
 * entries and a queue of TouchFilter tasks, and onDrawFrame drains the commands, draws, then runs
 * the filters. renderLock serializes touch and key dispatch, filter runs and the swap of the GL
 * object, and start/stop expose that lock to RenderHost callers. requestRender calls are merged
 * through the renderRequested flag, which each frame clears. Surface destruction tears everything
 * down and clears glActive so the next surface runs a full initialization.
 */
package com.sec.android.crop.glcore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import app.backup.Logger;

import cropview.Layer;
import cropview.RenderHost;

import future.Future;
import future.FutureListener;

import media.image.MathUtil;
import media.image.MediaFeatures;

import texture.RenderCanvas;
import texture.Texture;
import texture.TextureRenderer;

import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

@SuppressLint({ "WrongCall" })
public class GlRootView extends GLSurfaceView implements GLSurfaceView.Renderer, RenderHost, FutureListener<GlNode> {
    // Renderer for the content-pane path; recreated whenever the GL object changes or render mode
    // 1 is entered, and set to null when a GlInputHandler layer takes over.
    private RenderCanvas canvas;

    // GL object of the current surface; assigned under renderLock in onSurfaceCreated and read by
    // every drawing helper.
    private GL11 gl;

    // Runs queued TouchFilter tasks on the GL thread via queueEvent, one task per run, requeuing
    // itself while tasks remain and no frame is already requested.
    private class PendingRunner implements Runnable {
        /**
         * Guards against posting the runner twice; set by schedule and cleared at the start of run
         * under the pendingTasks lock, so a schedule arriving during a run posts a fresh one.
         */
        private boolean scheduled;

        private PendingRunner() {
            this.scheduled = false;
        }

        /**
         * Callers in this class invoke this while holding the pendingTasks lock, which keeps the
         * check and the set of the flag together.
         */
        public void schedule() {
            if (this.scheduled) {
                return;
            }
            this.scheduled = true;
            queueEvent(this);
        }

        @Override
        public void run() {
            boolean result = false;
            TouchFilter filter;
            synchronized (pendingTasks) {
                this.scheduled = false;
                if (pendingTasks.isEmpty()) {
                    return;
                }

                // The task is removed before it runs, so removePendingTask or a pane change cannot
                // clear it from under the filter; a true result puts it back at the tail, giving
                // round-robin order among tasks.
                filter = (TouchFilter) pendingTasks.removeFirst();
            }

            renderLock.lock();
            try {
                if (canvas != null) {
                    // Filters run under renderLock so they cannot overlap a touch or key dispatch
                    // that also holds it.
                    result = filter.filter(canvas, renderRequested);
                } else {
                    Logger.i(TAG, "Invalid case : canvas is null");
                }
            } finally {
                renderLock.unlock();
            }

            synchronized (pendingTasks) {
                if (result) {
                    pendingTasks.addLast(filter);
                }
                // When a frame is already requested the next onDrawFrame schedules the runner
                // again from renderFrame, so it is not reposted here.
                if (!renderRequested && !pendingTasks.isEmpty()) {
                    schedule();
                }
            }
        }
    }

    // Only the start and end of a pinch reach the active layer; onScale returns true so the
    // detector keeps tracking without forwarding each step.
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            Logger.i(GlRootView.TAG, "onScaleBegin");
            return layer != null && layer.dispatchScale(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Logger.i(GlRootView.TAG, "onScaleEnd");
            if (layer != null) {
                layer.scaleEnd(detector);
            }
        }
    }

    // Per-frame GL state shared with every node added by addNode; beginFrame resets it at the
    // start of each mode-2 frame.
    class GlState {

        private GL11 gl;

        /**
         * Last mode passed to setBlendMode, or -1 after beginFrame until a node sets one.
         */
        int blendMode;

        /**
         * Last rotation passed to setVertexPointer, or -1 after beginFrame.
         */
        int vertexMode;

        private int scissorCount;

        /**
         * Stack of active clip rects; pushes and pops must balance within a frame and nesting is
         * limited to its five slots.
         */
        private Rect[] scissorStack = new Rect[5];

        private GlState() {
        }

        private void beginFrame(GL11 param) {
            this.gl = param;
            this.scissorCount = 0;
            this.blendMode = -1;
            this.vertexMode = -1;
        }

        /**
         * Picks the vertex buffer from glUtil that matches the rotation in degrees; any value
         * other than 90, 180 or 270 (0, for example) uses the default buffer.
         */
        public void setVertexPointer(int mode) {
            this.vertexMode = mode;
            if (mode == 270) {
                this.gl.glVertexPointer(3, 5126, 0, GlRootView.this.glUtil.buffer270);
            } else if (mode == 180) {
                this.gl.glVertexPointer(3, 5126, 0, GlRootView.this.glUtil.buffer180);
            } else if (mode == 90) {
                this.gl.glVertexPointer(3, 5126, 0, GlRootView.this.glUtil.buffer90);
            } else {
                this.gl.glVertexPointer(3, 5126, 0, GlRootView.this.glUtil.bufferDefault);
            }
        }

        /**
         * Restores the enclosing clip rect, or turns clipping back off once the stack is empty, so
         * nested clips intersect only through the rect the caller pushes.
         */
        private void popScissor() {
            this.scissorCount = this.scissorCount - 1;
            this.scissorStack[this.scissorCount] = null;
            if (this.scissorCount == 0) {
                this.gl.glDisable(3089);
                return;
            }

            Rect rect = this.scissorStack[this.scissorCount - 1];
            this.gl.glScissor(rect.left, rect.top, rect.width(), rect.height());
        }

        /**
         * Mode 1 swaps the source factor; any other mode keeps a source factor of 1 with the same
         * destination factor.
         */
        public void setBlendMode(int mode) {
            int srcColor = 1;
            this.blendMode = mode;
            if (mode == 1) {
                srcColor = 770;
            }
            this.gl.glBlendFunc(srcColor, 771);
        }

        /**
         * The GL capability is enabled only on the first push, and popScissor disables it when the
         * count returns to zero.
         */
        public void pushScissor(Rect rect) {
            if (this.scissorCount == 0) {
                this.gl.glEnable(3089);
            }
            Rect[] rectArr = this.scissorStack;
            int i = this.scissorCount;
            this.scissorCount = i + 1;
            rectArr[i] = rect;
            this.gl.glScissor(rect.left, rect.top, rect.width(), rect.height());
        }
    }

    private static final String TAG = GlRootView.class.getSimpleName();

    // Values stored in touchTargetType to record whether touchTarget holds the GlInputHandler
    // layer or a GlNode.
    private static final int TOUCH_TARGET_LAYER = 1;

    private static final int TOUCH_TARGET_NODE = 3;

    private GlRootView selfView;

    private Layer contentPane;

    private int surfaceWidth;

    private int surfaceHeight;

    private int frameCount;

    private long lastFrameTime;

    private int frameIndex;

    private int rotation;

    private Matrix rotationMatrix;

    private boolean paused;

    // Bit value 1 allows content layout requests; bit value 2 marks a layout as pending until the
    // next mode-1 frame runs updateContentSize.
    private int flags;

    // Volatile because it is set from UI-thread callers of requestRender and cleared on the GL
    // thread in renderFrame.
    volatile boolean renderRequested;

    // TouchFilter tasks guarded by synchronizing on the deque itself; run one at a time by
    // PendingRunner in mode 1 and by runPendingTask otherwise.
    private final ArrayDeque<TouchFilter> pendingTasks;

    private final PendingRunner pendingRunner;

    // Held while dispatching input, running filters, handling keys and changing the GL object;
    // renderCondition is the wait point for a paused render thread.
    private final ReentrantLock renderLock;

    private final Condition renderCondition;

    // True after the content pane consumed an ACTION_DOWN, so setContentPane knows to send the old
    // pane a cancel.
    private boolean contentTouchActive;

    private boolean glActive;

    private Rect scissorRect;

    // Number of frames still to reapply the full-surface scissor rect; onSurfaceChanged sets it to
    // 2.
    private int scissorDepth;

    // Current render mode: 0 clears only, 1 draws the content pane, 2 draws the layer and node
    // tree.
    private int renderLogic;

    private boolean sizeChanged;

    private GlInputHandler layer;

    // Layer requested for the GL thread; renderFrame swaps it in when it differs from layer.
    // setContentPane sets it to null so any active layer is dropped on the next frame.
    private GlInputHandler pendingLayer;

    private ScaleGestureDetector scaleDetector;

    // Object that accepted the current gesture; touchTargetType tells which cast applies.
    private Object touchTarget;

    private int touchTargetType;

    // 1 when the target accepted an ACTION_DOWN, 2 when it accepted one of the other
    // gesture-starting actions; decides what a replaced target receives.
    private int touchAction;

    private GlConfig glConfig;

    private GlLayer glLayer;

    // Ring buffer of 1024 slots; commandHead is the next entry to read and commandTail the next
    // slot to write, and head equal to tail means empty.
    private GlCommand[] commandQueue;

    private int commandTail;

    private int commandHead;

    GlNode rootNode;

    private GlState glState;

    private WeakHashMap<Texture, Object> allTextures;

    private GlUtil glUtil;

    // Token from GlTexture.acquire, held from surfaceCreated until surfaceDestroyed releases it.
    Object textureToken;

    private float bgRed;

    private float bgGreen;

    private float bgBlue;

    private float bgAlpha;

    private Runnable requestRenderTask;

    public GlRootView(Context context) {
        this(context, null);
    }

    // flags starts at 2 and then gains 1, so it is 3: layout requests are enabled and a first
    // layout is already pending for the first mode-1 frame.
    public GlRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.frameCount = 0;
        this.lastFrameTime = 0;
        this.frameIndex = 0;
        this.rotationMatrix = new Matrix();
        this.flags = 2;
        this.renderRequested = false;
        this.pendingTasks = new ArrayDeque<>();
        this.pendingRunner = new PendingRunner();
        this.renderLock = new ReentrantLock();
        this.renderCondition = this.renderLock.newCondition();
        this.contentTouchActive = false;
        this.glActive = false;
        this.scissorRect = new Rect();
        this.scissorDepth = 0;
        this.renderLogic = 0;
        this.sizeChanged = true;
        this.layer = null;
        this.pendingLayer = null;
        this.touchTarget = null;
        this.touchTargetType = 0;
        this.touchAction = 1;
        this.glLayer = null;
        this.commandQueue = new GlCommand[1024];
        this.commandTail = 0;
        this.commandHead = 0;
        this.glState = new GlState();
        this.allTextures = new WeakHashMap<>();
        this.glUtil = new GlUtil();
        this.textureToken = null;
        this.bgRed = 0.0f;
        this.bgGreen = 0.0f;
        this.bgBlue = 0.0f;
        this.bgAlpha = 1.0f;
        this.requestRenderTask = new Runnable() {
            @Override
            public void run() {
                GlRootView.this.superRequestRender();
            }
        };
        this.flags |= 1;
        setBackground(null);
        // GLSurfaceView requires the context version and config chooser to be set before
        // setRenderer, which is why these come first; the chooser arguments are red, green, blue,
        // alpha, depth and stencil sizes.
        setEGLContextClientVersion(1);
        if (MediaFeatures.HIGH_COLOR_DEPTH) {
            setEGLConfigChooser(8, 8, 8, 0, 8, 0);
        } else {
            setEGLConfigChooser(5, 6, 5, 0, 8, 0);
        }
        this.selfView = this;
        this.glConfig = new GlConfig();
        // The root node exists before setRenderer so addNode and drawing never find it null.
        createRootNode();
        setRenderer(this);
        if (MediaFeatures.HIGH_COLOR_DEPTH) {
            getHolder().setFormat(3);
        } else {
            getHolder().setFormat(4);
        }

        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    // Empties the whole array, including stale slots outside the head-to-tail range, and resets
    // both indexes; used only at surface teardown.
    private void clearCommandQueue() {
        synchronized (this.commandQueue) {
            Arrays.fill(this.commandQueue, null);
            this.commandHead = 0;
            this.commandTail = 0;
        }
    }

    // Walks head to tail with wraparound, nulling each entry and marking it invalid so any code
    // still holding the command sees it cancelled; the indexes are left alone and drainCommands
    // skips the empty slots.
    private void clearCommands() {
        synchronized (this.commandQueue) {
            int i = this.commandHead;
            while (i != this.commandTail) {
                GlCommand command = this.commandQueue[i];
                if (command != null) {
                    command.valid = false;
                    this.commandQueue[i] = null;
                }
                if (++i == 1024) {
                    i = 0;
                }
            }
        }
    }

    private void createRootNode() {
        this.rootNode = new GlNode(null, 0.0f, 0.0f);
        this.rootNode.rootView = this;
        this.rootNode.parent = null;
        this.rootNode.attached = true;
    }

    // Walks children from last to first so later-drawn nodes, which sit on top, get the event
    // first, and offers it to a node's children before the node itself. Only visible nodes whose
    // layer field is 1 take part.
    private boolean dispatchToNodes(GlNode child, MotionEvent event) {
        GlNode[] arr = child.children;
        Object target = this.touchTarget;
        int action = event.getAction();
        int action2 = (int) event.getX();
        int action3 = (int) event.getY();
        for (int i = child.childCount - 1; i >= 0; i--) {
            GlNode node = arr[i];
            if (node != null && node.visible && node.layer == 1) {
                // For action 1002 a target that still contains the point keeps the gesture without
                // being sent the event again.
                if (action == 1002 && target == node && node.containsPoint(action2, action3)) {
                    return true;
                }
                if (node.childCount > 0 && dispatchToNodes(node, event)) {
                    return true;
                }
                if (node.onTouchEvent(event)) {
                    this.touchTarget = node;
                    this.touchTargetType = TOUCH_TARGET_NODE;
                    // Example: a node that accepts ACTION_DOWN (0) gets touchAction 1; one
                    // accepting 1000, 1002 or 1003 gets 2.
                    this.touchAction = action == 0 ? 1 : 2;
                    return true;
                }
            }
        }
        return false;
    }

    // Draws children in array order, the reverse of touch order. A node flagged attached gets its
    // transform updated once, and the flag is cleared so later frames reuse it.
    private void drawNodeTree(GlNode group) {
        GlNode[] arr = group.children;
        int count = group.childCount;
        GL11 gl = this.gl;
        for (int i = 0; i < count; i++) {
            GlNode node = arr[i];
            if (node != null && node.visible && node.layer == 1) {
                if (node.attached) {
                    node.updateTransform();
                    node.attached = false;
                }

                // Clipping is taken from the pressed flag and pushed around the node and its
                // subtree, then popped so siblings are not clipped.
                boolean clipFlag = node.pressed;
                if (clipFlag) {
                    this.glState.pushScissor(node.clipRect);
                }

                // An animating node draws its first pass before its children and its second pass
                // after them; other nodes draw both passes before their children.
                if (node.animating) {
                    node.render(gl, true, false);
                    if (node.childCount > 0) {
                        drawNodeTree(node);
                    }
                    node.render(gl, false, true);
                } else {
                    node.render(gl, true, true);
                    if (node.childCount > 0) {
                        drawNodeTree(node);
                    }
                }

                if (clipFlag) {
                    this.glState.popScissor();
                }
            }
        }
    }

    // Nothing is drawn for an empty root, and the root draws only its first pass before its
    // children.
    private void drawRootNode() {
        if (this.rootNode.childCount > 0) {
            if (this.rootNode.attached) {
                this.rootNode.updateTransform();
                this.rootNode.attached = false;
            }

            this.rootNode.render(this.gl, true, false);
            drawNodeTree(this.rootNode);
        }
    }

    // Runs due commands; a command whose time has not come is put back at the tail.
    private void drainCommands() {
        // idx holds the tail as it was on entry, so commands put back during this pass land beyond
        // it and wait for the next frame.
        int idx = 0;
        GlCommand pendingCmd = null;
        long curTime = SystemClock.uptimeMillis();
        synchronized (this.commandQueue) {
            idx = this.commandTail;
            while (this.commandHead != idx) {
                if (pendingCmd != null) {
                    // A command held back in the previous iteration is appended before the next
                    // one is read; when that fills the ring the oldest entry is dropped by moving
                    // head on.
                    this.commandQueue[this.commandTail++] = pendingCmd;
                    if (this.commandTail == 1024) {
                        this.commandTail = 0;
                    }

                    if (this.commandTail == this.commandHead) {
                        this.commandHead++;
                        if (this.commandHead == 1024) {
                            this.commandHead = 0;
                        }
                        pendingCmd = null;
                        continue;
                    }
                    pendingCmd = null;
                }

                GlCommand cmd = this.commandQueue[this.commandHead];
                this.commandQueue[this.commandHead] = null;
                this.commandHead++;
                if (this.commandHead == 1024) {
                    this.commandHead = 0;
                }

                if (cmd != null && cmd.valid) {
                    // A time of 0 means run at once; otherwise the command runs only once
                    // uptimeMillis has passed it.
                    if (cmd.time == 0 || cmd.time < curTime) {
                        if (cmd.type == GlCommand.TYPE_INTERNAL) {
                            handleCommandType(cmd.code, cmd.arg1, cmd.arg2);
                        } else if ((cmd.type != GlCommand.TYPE_TRANSIENT) && (cmd.type != GlCommand.TYPE_SILENT)) {
                            GlDelayedHandler delayedHandler = (GlDelayedHandler) cmd.target;
                            delayedHandler.handle(cmd.code, cmd.arg3, cmd.arg1, cmd.arg2, cmd.payload);
                        }
                    } else {
                        pendingCmd = cmd;
                    }
                }
            }
        }

        // The last held-back command is appended after the lock is released once; this append
        // throws instead of dropping when it fills the ring.
        if (pendingCmd != null) {
            synchronized (this.commandQueue) {
                this.commandQueue[this.commandTail++] = pendingCmd;
                if (this.commandTail == 1024) {
                    this.commandTail = 0;
                }

                if (this.commandTail == this.commandHead) {
                    throw new IllegalStateException("onCommand Too many pending cmd - !! ");
                }
            }
        }
    }

    // Creates the GlLayer once; later calls do nothing until finalizeView sets it back to null.
    private void ensureGlLayer(boolean disableBlending, boolean initFlag) {
        if (this.glLayer == null) {
            this.glLayer = new GlLayer(this.gl, this.selfView);
            this.glLayer.init(initFlag);
            this.glLayer.setBlending(!disableBlending);
        }
    }

    // Depth-first, last child first, releasing a node's descendants before the node itself.
    private void releaseChildNodes(GlNode node) {
        GlNode[] arr = node.children;
        for (int i = node.childCount - 1; i >= 0; i--) {
            GlNode node2 = arr[i];
            if (node2 != null) {
                if (node2.childCount > 0) {
                    releaseChildNodes(node2);
                }

                releaseNode(node2);
            }
        }
    }

    // Teardown order: GL layer, queued filters, nodes, active layer, pending layer, and last the
    // GL resources in glUtil.
    private void finalizeView() {
        Logger.d(TAG, "finalizeView layer = " + this.layer + ", content = " + this.contentPane + ", GlAvala");
        if (this.glLayer != null) {
            this.glLayer.release();
            this.glLayer = null;
        }

        synchronized (this.pendingTasks) {
            this.pendingTasks.clear();
        }
        releaseNodes();
        if (this.layer != null) {
            this.layer.destroy();
            this.layer = null;
        }

        this.pendingLayer = null;
        this.glUtil.releaseGl(this.gl);
    }

    // Codes posted by postCommand: 1 applies a surface size, 2 resets fixed-function GL state;
    // other codes are ignored.
    private void handleCommandType(int type, int arg1, int arg2) {
        switch (type) {
            case 1:
                processSurfaceChanged(arg1, arg2);
                break;
            case 2:
                resetGlState();
                break;
        }
    }

    // Runs once per surface lifetime unless forced; onSurfaceCreated forces it and
    // surfaceDestroyed clears glActive for the next surface.
    private void initializeGL(boolean forceRefresh) {
        Logger.i(TAG, "initializeGL = " + this.glActive + ", force = " + forceRefresh);
        if (!this.glActive || forceRefresh) {
            this.glActive = true;
            this.gl.glClearColor(this.bgRed, this.bgGreen, this.bgBlue, this.bgAlpha);
            this.glUtil.initGl(this.gl);
            if (this.contentPane == null) {
                this.glUtil.resetState();
            } else {
                this.canvas = new TextureRenderer(this.gl, this);
            }

            ensureGlLayer(false, false);
        }
    }

    private void initGlProjection() {
        initGlState(true);
    }

    // Sets the viewport and projection from the view's current size and stores the matrix in
    // glConfig so mode-2 frames can reload it. Example: 1080 by 1920 gives an aspect of 0.5625;
    // the division is in float, so a zero height yields infinity or NaN rather than an exception.
    private void initGlState(boolean useBackgroundColor) {
        float[] trans = new float[16];
        GL11 gl = this.gl;
        this.surfaceWidth = getWidth();
        this.surfaceHeight = getHeight();
        gl.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
        gl.glMatrixMode(5889);
        gl.glLoadIdentity();
        this.glConfig.setSurfaceSize(this.surfaceWidth, this.surfaceHeight);
        android.opengl.Matrix.setIdentityM(trans, 0);
        GlUtil.setPerspective(trans, 30.0f, ((float) this.surfaceWidth) / ((float) this.surfaceHeight), 1.0f, 2000.0f);
        this.glConfig.setMatrix(trans);
        gl.glLoadMatrixf(trans, 0);
        if (useBackgroundColor) {
            gl.glClearColor(this.bgRed, this.bgGreen, this.bgBlue, this.bgAlpha);
        }
        gl.glClearDepthf(1.0f);
        gl.glEnable(3042);
        gl.glHint(3152, 4354);
        gl.glEnableClientState(32884);
        gl.glEnable(3553);
        gl.glEnableClientState(32888);
        gl.glActiveTexture(33984);
        // Leaves the modelview matrix current, which the node drawing code relies on.
        gl.glMatrixMode(5888);
    }

    // Slots that were nulled or marked invalid are skipped, so only commands that drainCommands
    // would still act on count.
    private boolean hasPendingCommand() {
        synchronized (this.commandQueue) {
            int i = this.commandHead;
            while (i != this.commandTail) {
                GlCommand command = this.commandQueue[i];
                if (command != null && command.valid) {
                    return true;
                }
                if (++i == 1024) {
                    i = 0;
                }
            }

            return false;
        }
    }

    private boolean isKeyAllowed(int keyCode) {
        // In mode 1 key codes 168 and 169 return false; every other combination returns true.
        return this.renderLogic != 1 || (keyCode != 168 && keyCode != 169);
    }

    // Runs on the GL thread from a command posted by onSurfaceChanged; a content pane is marked
    // for relayout so it gets the new bounds on its next frame.
    private void processSurfaceChanged(int width, int height) {
        if (this.gl == null) {
            Logger.w(TAG, "mGL is null. Do not procSurfaceChanged");
            return;
        }

        Logger.d(TAG, "procSurfaceChanged = " + width + ", height = " + height);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.gl.glViewport(0, 0, width, height);
        this.glConfig.setSurfaceSize(width, height);
        if (this.contentPane != null) {
            this.flags |= 2;
        }
    }

    // Only a node whose layer field is 1 is released, and it is marked releasing first; a node
    // already releasing or released is ignored, so a repeated call does nothing.
    private void releaseNode(GlNode node) {
        if (node != null && node.layer == 1) {
            node.layer = GlNode.STATE_RELEASING;
            try {
                if (this.touchTarget != null && this.touchTarget == node) {
                    long time = SystemClock.uptimeMillis();
                    // Action 3 is ACTION_CANCEL, so a node being removed mid-gesture sees its
                    // gesture end before onDetach.
                    MotionEvent cancelEvent = MotionEvent.obtain(time, time, 3, 0, 0, 0);
                    ((GlNode) this.touchTarget).onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    this.touchTarget = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            node.onDetach();
            // Commands aimed at the node are cancelled so drainCommands never calls into a
            // detached node.
            removeCommandsFor(node);
            node.layer = GlNode.STATE_RELEASED;
            this.rootNode.removeChild(node);
            if (!this.renderRequested) {
                requestRender();
            }
        }
    }

    // glUtil is cleared only when every child was removed.
    private void releaseNodes() {
        releaseChildNodes(this.rootNode);
        if (this.rootNode.childCount == 0) {
            this.glUtil.clear();
        }
    }

    // Matches by identity of the command's target; entries are nulled and invalidated in place, as
    // in clearCommands.
    private void removeCommandsFor(Object target) {
        synchronized (this.commandQueue) {
            int i = this.commandHead;
            while (i != this.commandTail) {
                GlCommand command = this.commandQueue[i];
                if (command != null && target == command.target) {
                    this.commandQueue[i] = null;
                    command.valid = false;
                }
                if (++i == 1024) {
                    i = 0;
                }
            }
        }
    }

    // Swaps in a pending layer, picks the mode (a content pane wins over a layer), resets GL state
    // when the mode changes, drains commands and then draws for the chosen mode.
    private void renderFrame(GL10 gl10) {
        int mode = 0;
        if (this.pendingLayer != this.layer) {
            replaceLayer((GlInputHandler) this.pendingLayer);
        }

        if (this.contentPane != null) {
            mode = 1;
        } else if (this.layer != null) {
            mode = 2;
        }

        if (mode != this.renderLogic) {
            Logger.d(TAG, "renderLogic is changed : " + this.renderLogic + " -> " + mode);
            this.renderLogic = mode;
            if (mode == 2) {
                // Entering mode 2 rebuilds projection and fixed-function state that the canvas may
                // have changed.
                initGlProjection();
                resetGlState();
            } else if (mode == 1) {
                // Dropping the canvas makes the mode-1 branch below build a new one sized to the
                // current surface.
                this.canvas = null;
            }
        }

        drainCommands();
        // Cleared after draining so a requestRender made from now on, by drawing or a filter,
        // schedules another frame.
        this.renderRequested = false;
        GL11 gl = this.gl;
        if (mode == 1) {
            if (this.canvas == null) {
                this.canvas = new TextureRenderer(gl, this);
                this.canvas.setSize(this.surfaceWidth, this.surfaceHeight);
            }

            // Clears color and depth before the pane draws.
            gl.glClear(16384 | 256);
            this.canvas.restore();
            this.canvas.bind();
            this.renderRequested = false;
            // A pending layout bit set by requestContentLayout or processSurfaceChanged resizes
            // the pane before it draws.
            if ((this.flags & 2) != 0) {
                updateContentSize();
            }

            this.canvas.setColor(-1);
            applyRotation(-this.rotation);
            if (this.contentPane != null) {
                this.contentPane.draw(this.canvas);
            }
            this.canvas.flush();
            // A busy canvas asks for another frame so it can finish its work.
            if (this.canvas.isBusy()) {
                requestRender();
            }

            // In mode 1 the pending filters run through PendingRunner on queued events, not
            // through runPendingTask in onDrawFrame.
            synchronized (this.pendingTasks) {
                if (!this.pendingTasks.isEmpty()) {
                    this.pendingRunner.schedule();
                }
            }

            if (this.canvas.isBusy()) {
                requestRender();
            }
        } else if (mode == 2) {
            this.renderRequested = false;
            this.glState.beginFrame(gl);
            // For the two frames after a surface change the full-surface scissor rect is applied
            // again.
            if (this.scissorDepth > 0) {
                this.scissorDepth -= 1;
                gl10.glScissor(this.scissorRect.left, this.scissorRect.top, this.scissorRect.width(), this.scissorRect.height());
            }

            if (this.glLayer != null) {
                this.glLayer.drawOverlay();
            }

            gl.glMatrixMode(5889);
            gl.glLoadMatrixf(this.glConfig.getMatrix(), 0);
            gl.glMatrixMode(5888);
            drawRootNode();
        } else {
            if (this.scissorDepth > 0) {
                this.scissorDepth -= 1;
                gl.glScissor(this.scissorRect.left, this.scissorRect.top, this.scissorRect.width(), this.scissorRect.height());
            }
            gl.glClear(16384 | 256);
        }
    }

    // Runs on the GL thread. The old handler gets a cancel if it owns the gesture, then is paused
    // and destroyed, and its nodes and queued commands are released; its root view is unset only
    // at the end.
    private void replaceLayer(GlInputHandler handler) {
        Logger.d(TAG, "enter replaceLayer = " + this.layer + ", new = " + handler);
        GlInputHandler old = this.layer;
        if (old != null) {
            this.layer = null;
            if (this.touchTarget == old) {
                this.touchTarget = null;
                long time = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(time, time, 3, 0, 0, 0);
                old.onTouch(cancelEvent);
                cancelEvent.recycle();
            }
            old.pause();
            old.destroy();
            releaseNodes();
            clearCommands();
        } else {
            old = null;
        }

        this.layer = handler;
        if (handler != null) {
            // A layer replaces the canvas path: the canvas is reset and dropped, textures
            // forgotten and GL state reset before the new layer is created and resumed.
            if (this.canvas != null) {
                this.canvas.reset();
                this.canvas.restore();
                this.canvas = null;
                this.allTextures.clear();
                resetGlState();
            }
            if (this.contentPane != null) {
                this.contentPane.release();
                this.contentPane = null;
            }

            this.layer.create();
            this.layer.resume();
        }

        if (null != old) {
            old.setRootView(null);
        }
        Logger.d(TAG, "exit replaceLayer");
    }

    // Unbinds the array buffer, resets the texture and modelview matrices and sets the texture
    // environment before glUtil resets its own cached state.
    private void resetGlState() {
        GL11 gl = this.gl;
        gl.glBindBuffer(34962, 0);
        gl.glMatrixMode(5890);
        gl.glLoadIdentity();
        gl.glMatrixMode(5888);
        gl.glLoadIdentity();
        gl.glEnable(3042);
        gl.glTexEnvf(8960, 8704, 8448.0f);
        this.glUtil.resetState();
    }

    // Rotates the canvas about the view centre; for 90 or 270 degrees the translate back swaps the
    // half sizes. Example: 1080 by 1920 and -90 translates by (540, 960), rotates, then translates
    // by (-960, -540).
    private void applyRotation(int angle) {
        int deg = angle;
        if (deg != 0) {
            int w = getWidth();
            int h = getHeight();
            int cx = w / 2;
            int cy = h / 2;
            this.canvas.translate(cx, cy);
            this.canvas.clipRect(deg, 0.0f, 0.0f, 1.0f);
            if (deg % 180 != 0) {
                this.canvas.translate(-cy, -cx);
            } else {
                this.canvas.translate(-cx, -cy);
            }
        }
    }

    // The command's type is forced to internal and its target to this view, so drainCommands
    // routes it to handleCommandType.
    private void postCommand(int type, int arg1, int arg2, int arg3, Object param) {
        GlCommand command = new GlCommand(type, arg1, arg2, arg3, param);
        command.type = GlCommand.TYPE_INTERNAL;
        command.target = this;
        setCommand(command);
    }

    // Used by requestRenderTask to reach the GLSurfaceView request without the merging logic in
    // this class's override.
    private void superRequestRender() {
        super.requestRender();
    }

    // Clearing bit value 2 with -3 ends the pending layout; width and height are swapped for a
    // quarter-turn rotation before the pane gets its bounds, and a zero size leaves the bounds
    // untouched.
    private void updateContentSize() {
        this.flags &= -3;
        int width = getWidth();
        int height = getHeight();
        if (this.rotation != 0) {
            this.rotation = 0;
            if (this.rotation % 180 != 0) {
                this.rotationMatrix.setRotate((float) this.rotation);
                this.rotationMatrix.preTranslate((float) (-width / 2), (float) (-height / 2));
                this.rotationMatrix.postTranslate((float) (height / 2), (float) (width / 2));
            } else {
                this.rotationMatrix.setRotate((float) this.rotation, (float) (width / 2), (float) (height / 2));
            }
        }

        if (this.rotation % 180 != 0) {
            int temp = width;
            width = height;
            height = temp;
        }

        if (this.contentPane != null && width != 0 && height != 0) {
            this.contentPane.setBounds(0, 0, width, height);
        }
    }

    @Override
    public void addTouchFilter(TouchFilter filter) {
        synchronized (this.pendingTasks) {
            this.pendingTasks.addLast(filter);
            if (this.renderLogic == 1) {
                this.pendingRunner.schedule();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            signalRender();
        } finally {
            super.finalize();
        }
    }

    // Returns the live map, which pane and layer changes clear.
    public WeakHashMap<Texture, Object> getAllTextures() {
        return this.allTextures;
    }

    public GlUtil getGLUtilInstance() {
        return this.glUtil;
    }

    public GlConfig getGlConfig() {
        return this.glConfig;
    }

    // Every added node shares this view's GlState and hangs directly under the root node.
    void addNode(GlNode node) {
        node.rootView = this;
        node.glState = this.glState;
        this.rootNode.addChild(node);
        if (!this.renderRequested) {
            requestRender();
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Action 8 is ACTION_SCROLL; every other generic event goes through dispatchTouchEvent and
        // is reported as unhandled.
        if (event.getAction() != 8) {
            super.dispatchGenericMotionEvent(event);
            dispatchTouchEvent(event);
            return false;
        }

        super.dispatchGenericMotionEvent(event);
        if (this.layer != null && this.layer.isResumed()) {
            return this.layer.dispatchTouch(event);
        }
        return this.contentPane != null && this.contentPane.onTouch(event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        return this.contentPane != null && this.contentPane.onKeyPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        int action = event.getAction();
        this.renderLock.lock();
        try {
            // The scale detector sees every event so it can start or end a pinch in any mode.
            this.scaleDetector.onTouchEvent(event);
            // With a content pane present it receives all touch events and neither nodes nor the
            // layer are offered them.
            if (this.contentPane != null) {
                boolean forwarded = this.contentPane.onTouch(event);
                if (action == 0 && forwarded) {
                    this.contentTouchActive = true;
                }
                return forwarded;
            }

            Object target = this.touchTarget;
            if (target != null) {
                // Events other than ACTION_DOWN and 1000, 1002 and 1003 continue the current
                // gesture and go straight to the target; ACTION_UP (1) or ACTION_CANCEL (3) also
                // clear the target.
                if (action != 0 && action != 1000 && action != 1002 && action != 1003) {
                    if (action == 3 || action == 1 ||
                        action == 1000 || action == 1003) {

                        this.contentTouchActive = false;
                        this.touchTarget = null;
                    }

                    if (this.touchTargetType == TOUCH_TARGET_NODE) {
                        ((GlNode) target).onTouchEvent(event);
                    } else {
                        ((GlInputHandler) target).dispatchTouch(event);
                    }
                    return true;
                }

                // A new gesture-starting event replaces the old target; the old target gets a copy
                // with the same action if it was taken by a non-down start, otherwise a cancel.
                this.touchTarget = null;
                MotionEvent forwardEvent = MotionEvent.obtain(event);
                if (this.touchAction == 2) {
                    forwardEvent.setAction(action);
                } else {
                    forwardEvent.setAction(3);
                }

                if (action == 1000 ||
                    action == 1002 ||
                    action == 1003) {

                    if (this.touchTargetType == TOUCH_TARGET_NODE) {
                        int x = (int) forwardEvent.getX();
                        int y = (int) forwardEvent.getY();
                        if (action != 1002 || !((GlNode) target).containsPoint(x, y)) {
                            ((GlNode) target).onTouchEvent(forwardEvent);
                        }
                    } else {
                        ((GlInputHandler) target).onTouch(forwardEvent);
                    }
                } else {
                    forwardEvent.setAction(0);
                }

                forwardEvent.recycle();
            }

            // Gesture-starting events are offered to the node tree first, then to a resumed layer;
            // the first acceptor becomes the new target.
            if (action == 0 || action == 1000 ||
                action == 1002 || action == 1003) {

                if (this.rootNode.childCount > 0 && dispatchToNodes(this.rootNode, event)) {
                    return true;
                }

                if (this.layer != null && this.layer.isResumed()) {
                    if (this.layer.dispatchTouch(event)) {
                        this.touchTarget = this.layer;
                        this.touchTargetType = TOUCH_TARGET_LAYER;
                        this.touchAction = action == 0 ? 1 : 2;
                        return true;
                    }
                }
            }
        } finally {
            this.renderLock.unlock();
        }
        return false;
    }

    @Override
    public void requestContentLayout() {
        this.renderLock.lock();
        try {
            if (this.contentPane == null) {
                return;
            }

            // Returns without a render when a layout is already pending or layout requests are
            // disabled. Example: flags 1 becomes 3 and a render is requested; a second call while
            // flags is 3 does nothing.
            if ((this.flags & 2) != 0 || (this.flags & 1) == 0) {
                return;
            } else {
                this.flags |= 2;
                requestRender();
            }
        } finally {
            this.renderLock.unlock();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Called before the superclass so a render thread parked in onDrawFrame can move on.
        signalRender();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDrawFrame(GL10 param) {
        // The loop rechecks paused after each wakeup; signalRender clears it and wakes the thread.
        while (this.paused) {
            this.renderCondition.awaitUninterruptibly();
        }

        renderFrame(param);
        // Outside mode 1 one pending filter runs after each frame, and a true result or queued
        // work requests another frame.
        if (this.renderLogic != 1 && runPendingTask()) {
            requestRender();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Key codes 168 and 169 (zoom in and zoom out) skip the render lock while in mode 1. The
        // decision is taken once, so the unlock always matches the lock.
        boolean locked = isKeyAllowed(keyCode);
        if (locked) {
            this.renderLock.lock();
        }

        try {
            // The content pane is consulted only in mode 1 and the layer only in mode 2; the
            // superclass gets the key when neither handled it.
            if (this.contentPane != null && this.renderLogic == 1) {
                handled = this.contentPane.onKeyDown(keyCode, event);
            }

            if (this.layer != null && this.renderLogic == 2) {
                handled = this.layer.dispatchKeyDown(keyCode, event);
            }

            if (!handled) {
                handled = super.onKeyDown(keyCode, event);
            }
        } finally {
            if (locked) {
                this.renderLock.unlock();
            }
        }

        return handled;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        this.renderLock.lock();
        try {
            // Same routing as onKeyDown, but always under renderLock.
            boolean ret = this.contentPane != null && this.renderLogic == 1;
            if (ret) {
                ret = this.contentPane.onKeyLongPress(keyCode, event);
            }

            if (this.layer != null && this.renderLogic == 2) {
                ret = this.layer.dispatchKeyLongPress(keyCode, event);
            }

            if (!ret) {
                ret = super.onKeyLongPress(keyCode, event);
            }
            return ret;
        } finally {
            this.renderLock.unlock();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        this.renderLock.lock();
        try {
            // Same routing as onKeyDown, but always under renderLock.
            boolean ret = this.contentPane != null && this.renderLogic == 1;
            if (ret) {
                ret = this.contentPane.onKeyUp(keyCode, event);
            }

            if (this.layer != null && this.renderLogic == 2) {
                ret = this.layer.dispatchKeyUp(keyCode, event);
            }

            if (!ret) {
                ret = super.onKeyUp(keyCode, event);
            }
            return ret;
        } finally {
            this.renderLock.unlock();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only a change of position or size starts a content layout.
        if (changed) {
            requestContentLayout();
        }
    }

    @Override
    public void onPause() {
        // Wakes a render thread waiting in onDrawFrame before the superclass pauses the GL thread.
        signalRender();
        super.onPause();
        Logger.i(TAG, "onPause mGlActive = " + this.glActive);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume mGlActive = " + this.glActive);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        Logger.d(TAG, "onSurfaceChanged: " + width + "x" + height + ", gl10: " + gl10.toString());
        this.sizeChanged = true;
        initializeGL(false);
        postCommand(1, width, height, 0, null);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // A negative value raises the priority of the GL thread.
        android.os.Process.setThreadPriority(-4);
        Thread.currentThread();
        GL11 gl11 = (GL11) gl10;
        MathUtil.checkEqual(this.gl == gl11);
        if (this.canvas != null) {
            this.canvas.setSize(width, height);
        }

        this.scissorRect.set(0, 0, width, height);
        // Two frames reapply the full-surface scissor rect.
        this.scissorDepth = 2;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        Logger.d(TAG, "onSurfaceCreated = " + gl10);
        GL11 next = (GL11) gl10;
        if (this.gl != null) {
            Logger.d(TAG, "GLObject has changed from " + this.gl + " to " + next);
        }

        this.renderLock.lock();
        try {
            this.gl = next;
            this.canvas = new TextureRenderer(this.gl, this);
            this.canvas.finish();
        } finally {
            this.renderLock.unlock();
        }
        initializeGL(true);
        // From here frames are drawn only when requestRender is called.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void requestRender() {
        if (this.renderRequested) {
            return;
        }

        this.renderRequested = true;
        // With RENDER_ON_ANIMATION on and sizeChanged set, the request is posted to the next
        // animation frame instead of being made at once.
        if (MediaFeatures.RENDER_ON_ANIMATION && this.sizeChanged) {
            postOnAnimation(this.requestRenderTask);
        } else {
            super.requestRender();
        }
    }

    // Appends at the tail; when the ring is full the oldest entry is dropped. Example: head 0 and
    // tail 1023: the write fills slot 1023, tail wraps to 0, equals head, so head moves to 1 and
    // 1023 entries remain queued.
    public void setCommand(GlCommand command) {
        synchronized (this.commandQueue) {
            this.commandQueue[this.commandTail++] = command;
            if (this.commandTail == 1024) {
                this.commandTail = 0;
            }

            if (this.commandTail == this.commandHead) {
                this.commandHead++;
                if (this.commandHead == 1024) {
                    this.commandHead = 0;
                }
            }
        }
        if (!this.renderRequested) {
            requestRender();
        }
    }

    @Override
    public void setContentPane(Layer layer) {
        if (this.contentPane == layer) {
            return;
        }

        if (this.contentPane != null) {
            // The old pane is cancelled only if it accepted a down, so it never sees an orphan
            // cancel.
            if (this.contentTouchActive) {
                long time = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(time, time, 3, 0, 0, 0);
                this.contentPane.onTouch(cancelEvent);
                cancelEvent.recycle();
                this.contentTouchActive = false;
            }

            this.contentPane.release();
            if (this.canvas != null) {
                this.canvas.reset();
            }
            this.allTextures.clear();
            synchronized (this.pendingTasks) {
                this.pendingTasks.clear();
            }
        }

        this.contentPane = layer;
        if (this.contentPane != null) {
            this.pendingLayer = null;
            this.contentPane.attach(this);
            requestContentLayout();
        }
    }

    public void setGlBackgroundColor(float r, float g, float b, float a) {
        this.bgAlpha = a;
        this.bgRed = r;
        this.bgGreen = g;
        this.bgBlue = b;
    }

    @Override
    public void setVisibility(int visibility) {
        // In mode 1 requests to hide the view are ignored; showing it is always passed through.
        if (visibility == VISIBLE || this.renderLogic != 1) {
            super.setVisibility(visibility);
        } else {
            return;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Wakes a parked render thread before the superclass hands the change to it.
        signalRender();
        super.surfaceChanged(surfaceHolder, format, width, height);
        Logger.d(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        signalRender();
        super.surfaceCreated(surfaceHolder);
        Logger.d(TAG, "surfaceCreated");
        // The token is acquired once per surface and kept until surfaceDestroyed.
        if (this.textureToken == null) {
            this.textureToken = GlTexture.acquire();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        signalRender();
        super.surfaceDestroyed(surfaceHolder);
        Logger.d(TAG, "surfaceDestroyed");
        // Teardown runs only if GL was initialized. The layer goes first, then the shared gesture
        // detector and texture token, the content pane, GL resources and the command ring;
        // clearing glActive makes the next surface initialize again.
        if (this.glActive) {
            replaceLayer(null);
            GlGestureDetector.releaseInstance();
            GlTexture.release(this.textureToken);
            setContentPane(null);
            finalizeView();
            clearCommandQueue();
            this.textureToken = null;
            this.glActive = false;
        }
    }

    public void signalRender() {
        try {
            // Taking the lock is required before signalAll on its condition, and paused is cleared
            // under it so a waiter rechecking the loop sees the new value.
            this.renderLock.lock();
            this.paused = false;
            this.renderCondition.signalAll();
        } finally {
            this.renderLock.unlock();
        }
    }

    @Override
    public void start() {
        this.renderLock.lock();
    }

    @Override
    public void stop() {
        this.renderLock.unlock();
    }

    // Returns true without running a task when a frame is already requested or valid commands
    // wait, so onDrawFrame asks for another frame; otherwise it runs the oldest task and requeues
    // it at the tail if it returns true.
    private boolean runPendingTask() {
        if (this.renderRequested || hasPendingCommand()) {
            return true;
        }

        TouchFilter task;
        synchronized (this.pendingTasks) {
            if (this.pendingTasks.isEmpty()) {
                return false;
            }

            task = (TouchFilter) this.pendingTasks.removeFirst();
        }

        boolean ret = false;
        this.renderLock.lock();
        try {
            ret = task.filter(this.canvas, this.renderRequested);
        } finally {
            this.renderLock.unlock();
        }
        if (ret) {
            synchronized (this.pendingTasks) {
                this.pendingTasks.addLast(task);
            }
        }
        return ret;
    }

    // Cancels queued commands with the same target and code as the given one; other commands of
    // that target stay queued.
    void removeMatchingCommands(GlCommand target) {
        synchronized (this.commandQueue) {
            int i = this.commandHead;
            while (i != this.commandTail) {
                GlCommand command = this.commandQueue[i];
                if (command != null && target.target == command.target && target.code == command.code) {
                    this.commandQueue[i] = null;
                    command.valid = false;
                }
                if (++i == 1024) {
                    i = 0;
                }
            }
        }
    }

    void removePendingTask(TouchFilter task) {
        synchronized (this.pendingTasks) {
            this.pendingTasks.remove(task);
        }
    }

    @Override
    public void onFutureDone(Future<GlNode> param) {
        GlNode node = param.get();
        if (node == null) {
            Logger.e("GlCanvas", "onFutureDone null~~~~~");
            return;
        }

        GlTexture texture = node.texture;
        if (texture.loadState != 1) {
            return;
        }

        texture.loadState = 2;
        boolean requested = this.renderRequested;
        if (!requested) {
            requestRender();
        }
    }
}
