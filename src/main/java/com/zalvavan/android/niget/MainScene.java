/*
 * Runs a catching game on a SurfaceView. Objects fall down four lanes and the player moves a
 * catcher left or right under them; the game counts misses, raises the score and goes through
 * effect modes. start builds a tree of proportional panels, images and buttons. process first
 * drains all pending touch events and then advances one frame of the state machine. draw turns the
 * shared state (mode, prev, niList, getter, score, miss, effect, jammer) into visibility flags on
 * the images and paints them. start must run before process or draw, and a game button must start
 * a game (initGame) before getter and niList exist.
 */
package com.zalvavan.android.niget;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public final class MainScene implements Scene {
	/**
	 * One generator is shared by spawning, type choice and the jammer. Each use shifts the value
	 * right by one without sign, so the following % always gives a result from 0 to n-1.
	 */
	private Random random = new Random();

	// キャンバスパネル
	private CanvasPanel        mainPanel = null;
	/**
	 * The LCD panel whose items are laid out on a 512×394 reference grid; draw also looks up its
	 * items by IMG_ id.
	 */
	private CanvasPanel           lcp = null;

	/**
	 * Indexed [lane 0..3][row 0..5]. Row comes from (posY-1)/2 in draw; ni2 holds the matching
	 * images for type-2 objects.
	 */
	private CanvasImage [][] ni1;			// NIの１番
	private CanvasImage [][] ni2;			// NIの２番
	/**
	 * One image per catcher lane, indexed by getter.posX.
	 */
	private CanvasImage []   getImg;		// 受けオブジェクト
	/**
	 * Indexed by digit value 0..9; draw paints the same image again for each place that shows that
	 * digit.
	 */
	private CanvasImage []   scrImg;		// スコア表示
	
	/**
	 * Falling objects in order of spawn. niSet moves and adds them, niGet catches, misses and
	 * removes them, and draw maps them to images.
	 */
	private ArrayList<Ni>   niList;			// NIのリスト
	private Get             getter; 		// 受けオブジェクト
	private ButtonList      buttons;		// ボタン

	/**
	 * Cap on list size when new objects are added. It starts at 3 and scoreSet raises it to 8.
	 */
	private int niMax=3;					// NIリスト最大数
	private int niAdd=1;					// NIリスト増加数
	private int miss=0;						// ミス数
	private int score=8888;					// スコア
	private int frame=0;					// フレーム数
	private int eframe=0;					// エフェクトフレーム数
	/**
	 * Frame count per cycle; process advances the game at frame step/2 and at frame step, so a
	 * smaller value means faster play.
	 */
	private int step=8;						// 処理頻度
	/**
	 * Frames per effect step during MISS and LIFEUP. Six steps make one effect, which is 36
	 * frames.
	 */
	private int estep=6;					// エフェクト処理頻度
	/**
	 * Counts 0..5 during a miss or life-up effect, and draw blinks items on its parity.
	 */
	private int effect=0;					// エフェクト
	/**
	 * Countdown, in game ticks, for how long the jammer image stays lit after a lane jump in game
	 * B.
	 */
	private int jammer=0;					// 妨害電波

	// モード
	private final int MODE_RESET	= 1;	// 初期状態
	private final int MODE_GAMEA 	= 2;	// ゲームＡ
	private final int MODE_GAMEB 	= 3;	// ゲームＢ
	private final int MODE_LIFEUP 	= 4;	// ミスＵＰ
	private final int MODE_MISS 	= 5;	// ミスエフェクト
	private final int MODE_END 		= 6;	// ゲーム終了
	/**
	 * prev keeps the game mode (A or B) while mode is MISS, LIFEUP or END, so play can resume and
	 * the right label stays lit.
	 */
	private int mode=MODE_RESET;			// 現在の状態
	private int prev=MODE_RESET;			// 直前状態

	// メインパネル内パネル一覧
	private final int PANEL_MAIN 			= 1;
	private final int PANEL_DISPLAY 		= 2;
	private final int PANEL_DSP_LCP			= 3;
	private final int PANEL_CONTROL			= 4;
	private final int PANEL_CTL_LEFT		= 5;
	private final int PANEL_CTL_CENTER		= 6;
	private final int PANEL_CTL_RIGHT		= 7;

	// イメージ用ID定義
	private final int IMG_BACKGROUND	= 1;
	private final int IMG_BACK_A		= 2;
	private final int IMG_JAMMER		= 3;
	private final int IMG_MISS			= 4;
	private final int IMG_MISS1			= 5;
	private final int IMG_MISS2			= 6;
	private final int IMG_MISS3			= 7;
	private final int IMG_GAMEA			= 8;
	private final int IMG_GAMEB			= 9;
	private final int IMG_TITLE			= 10;

	// ボタン用ID定義
	private final int BTN_LEFT		= 1;
	private final int BTN_RIGHT		= 2;
	private final int BTN_GAMEA		= 3;
	private final int BTN_GAMEB		= 4;
	private final int BTN_RANKING	= 5;
	
	/**
	 * コンストラクタ
	 */
	public MainScene() {
		// 4 lanes × 6 rows for each type, 4 catcher positions and 10 digits, matching the loops in
		// setImage and draw.
		ni1 = new CanvasImage[4][6];		// NIの１番
		ni2 = new CanvasImage[4][6];		// NIの２番
		getImg = new CanvasImage[4];		// 受けオブジェクト
		scrImg = new CanvasImage[10];		// スコア表示
	}

	/**
	 * Goes back to the idle state. A score of 8888 makes all four digit places show before any
	 * game starts.
	 */
	public void resetGame(){
		prev=MODE_RESET;
		mode=MODE_RESET;
		score=8888;
	}
	/**
	 * Called only from the game A/B buttons, which then set mode and prev. It does not reset
	 * jammer or eframe.
	 */
	private void initGame(){
		// 変数リセット
		frame=0;
		step=8;
		effect=0;
		niMax=3;
		niAdd=1;
		miss=0;
		score=0;
						
		// オブジェクトリスト
		getter = new Get();
		niList = new ArrayList<Ni>();		
	}
	/**
	 * NIの表示開始から移動処理
	 */
	private void niSet(){
		// The size is taken before anything is added, so the cap check below compares against the
		// count at the start of this tick.
		int niCount = niList.size();
		boolean hasStep=false;
		// NIリストの状態更新
		for(Ni ni: niList){
			// A positive wait holds the object in place; niGet sets wait to 1 on a catch so the
			// caught object stays one more tick.
			if(ni.wait > 0){
				ni.wait--;
			}else{
				ni.posY++;
			}
			// posY goes up by one per tick and a visible row spans two values, so an odd posY
			// means some object just entered a new row, which plays the step sound.
			if(ni.posY % 2 == 1) hasStep = true;
		}
		if(hasStep){
			Sounds.playSE(Sounds.SE_STEP);
		}		
		// NIリストの追加を行うかの判断
		int addFlag = (random.nextInt()>>>1)%3;
		// New objects are added on about one tick in three, and always when the list is empty so
		// play never stalls.
		if(addFlag == 0 || niCount == 0){
			// 追加数を設定
			int addCount = (random.nextInt()>>>1)%(niAdd+1);
			// This clamps to the free room under niMax. If the list is already over niMax the
			// result is negative, no case matches and nothing is added.
			if(niCount + addCount > niMax){
				addCount = niMax - niCount;
			}
			switch(addCount){
			case 0:
				// なにもしない
				break;
			case 1:
				// １つ追加すべき？
				{
					int line = (random.nextInt()>>>1)%4;
					// A type of 1 or 2 is asked for; niCheck may answer -1 (lane blocked) or
					// change a 2 into a 1.
					int type=niCheck(line,(random.nextInt()>>>1)%2+1);
					if(type > 0){
						niList.add(new Ni());
						
						// The new object starts at posY 1, which is row 0 in draw.
						Ni ni=niList.get(niList.size()-1);
						ni.type=type;
						ni.posX=line;
						ni.posY=1;
					}
				}
				break;
			case 2:
				// ２つ追加すべき？
				{
					int line = (random.nextInt()>>>1)%4;
					int type=niCheck(line,(random.nextInt()>>>1)%2+1);
					if(type > 0){
						niList.add(new Ni());
						Ni ni=niList.get(niList.size()-1);
						ni.type=type;
						ni.posX=line;
						ni.posY=1;
					}
					line = ((line+1+(random.nextInt()>>>1)%3))%4;
					type=niCheck(line,(random.nextInt()>>>1)%2+1);
					if(type > 0){
						niList.add(new Ni());
						Ni ni=niList.get(niList.size()-1);
						ni.type=type;
						ni.posX=line;
						ni.posY=1;
					}
				}
				break;
			case 3:
				// ３つ追加すべき？
				{
					// Three neighbouring lanes that wrap past 3, for example a start of 2 gives
					// lanes 2, 3 and 0.
					int line = (random.nextInt()>>>1)%4;
					for(int i =0;i<3;i++){
						int type=niCheck(((line+i)%4),(random.nextInt()>>>1)%2+1);
						if(type > 0){
							niList.add(new Ni());
							Ni ni=niList.get(niList.size()-1);
							ni.type=type;
							ni.posX=(line+i)%4;
							ni.posY=1;
						}
					}
				}
				break;
			case 4:
				// ４つ追加すべき？
				for(int i =0;i<4;i++){
					int type=niCheck(i,(random.nextInt()>>>1)%2+1);
					if(type > 0){
						niList.add(new Ni());
						Ni ni=niList.get(niList.size()-1);
						ni.type=type;
						ni.posX=i;
						ni.posY=1;
					}
				}
				break;
			}
		}
	}
	/*
	 * Niの設定可否を判定
	 */
	private int niCheck(int line,int type){
		// Returns the type to spawn, or -1 when the lane cannot take a new object.
		int chkval=type;
	
		// 存在する位置であれば不可
		for(Ni ni: niList){
			// With integer division, (posY-2)/2 is 0 only for posY 1, 2 or 3. Any object still
			// that close to the top of this lane blocks a new one.
			if(ni.posX == line && (ni.posY-2)/2 == 0) chkval=-1;
		}
		// type=2の場合の特殊判定
		if(chkval > 0 && type == 2){
			if(line == 2){
				// 隣にあれば可能
				for(Ni ni: niList){
					if(ni.posX == 3 && ni.type == 2) chkval=1;
				}
			}else if(line == 3){
				// 隣にあれば可能
				for(Ni ni: niList){
					if(ni.posX == 2 && ni.type == 2) chkval=1;
				}				
			}
		}
		// For lanes 0 and 1 a positive result is always the type that was asked for.
		return chkval;
	}
	/**
	 * NIの受け取りを処理する
	 */
	private void niGet(){
		// Removals are gathered and applied after the loop, because removing from an ArrayList
		// inside a for-each over it throws ConcurrentModificationException.
		ArrayList<Ni> delete=new ArrayList<Ni>();

		for(Ni ni: niList){
			// Only the first NI found past posY 10 counts as a miss. Once mode is MODE_MISS, later
			// NIs in the same pass are not counted again; after a life-up begun in this pass they
			// count on the first tick after it. prev keeps game A or B so play can resume.
			if(!ni.isGet && ni.posY > 10 && mode!=MODE_MISS && mode!=MODE_LIFEUP){
				// 受け取れずに通過したらミス
				miss++;
				prev = mode;
				mode = MODE_MISS;
				Sounds.playSE(Sounds.SE_MISS);
				Log.v("2Get","MISS:"+miss);
			}
			// The catch window is posY 9 or 10 (row 4). The catcher must be in the object's
			// logical lane, ni.posX, and not in the column a type-2 object is drawn in.
			if(!ni.isGet && ni.posY > 8 && ni.posY <= 10){
				if(getter.posX == ni.posX){
					scoreSet();
					ni.isGet=true;
					// With wait at 1 the next niSet holds the object still and sets wait to 0, so
					// the next niGet removes it; the checks below leave it in place for this pass.
					ni.wait=1;
				}
			}
			// If the catcher moves away, wait is cleared so the caught object is removed at once
			// in this same pass.
			if(ni.isGet && getter.posX != ni.posX){
				ni.wait=0;
			}
			if(ni.isGet && ni.wait < 1){
				delete.add(ni);
			}
		}
		// 削除リストをもとにリストからNIを削除
		for(Ni ni: delete){
			niList.remove(ni);
		}	
		// ゲームＢの時は妨害電波機能有効
		if(mode == MODE_GAMEB){
			// Marks lanes that hold any object at posY 4 to 6. The marks build up across the outer
			// loop and are not cleared for each object.
			int[] t_line = {0,0,0,0};
			for(Ni ni: niList){
				// About one chance in three for each object at posY 6 in lane 3 to jump to a free
				// lane among 0..2.
				if((random.nextInt()>>>1)%3 == 0 && ni.posY==6 && ni.posX == 3){
					// 該当セルがあるライン
					for(Ni ni2: niList){
						if(ni2.posY==4||ni2.posY==5||ni2.posY==6){
							t_line[ni2.posX] = 1;
						}
					}
					// The search starts at a random lane and wraps within 0..2, taking the first
					// lane that is not marked. If all three are marked, the object stays where it
					// is.
					int line = (random.nextInt()>>>1)%3;
					for(int i =0;i<3;i++){
						if(t_line[(line+i)%3]==0){
							ni.posX=(line+i)%3;
							jammer=2;
							break;
						}
					}
				}
			}
		}		
	}
	/**
	 * スコアの設定を行う。
	 * コレによりゲームのパラメータを変化させる
	 */
	private void scoreSet(){
		// スコア
		score++;
		// Difficulty rises with the score. niMax and niAdd grow, and step falls from 8 to 4 (at
		// 50, 100, 400 and 1000), so ticks come faster. At 100, 200, 400, 600, 800, 1000 and every
		// 500 after that, one miss is given back if there is one, unless a miss in this tick has
		// already begun its effect.
		if(score==10){
			niMax++;
			niAdd++;
		}
		if(score==50){
			step--;
			niMax++;
		}
		if(score==100){
			step--;
			niMax++;
			niAdd++;
			if(miss > 0 && mode != MODE_MISS){
				prev = mode;
				mode = MODE_LIFEUP;
			}
		}
		if(score==200){
			niMax++;
			if(miss > 0 && mode != MODE_MISS){
				prev = mode;
				mode = MODE_LIFEUP;
			}
		}
		if(score==400){
			niMax++;
			step--;
			if(miss > 0 && mode != MODE_MISS){
				prev = mode;
				mode = MODE_LIFEUP;
			}
		}
		if(score==600){
			if(miss > 0 && mode != MODE_MISS){
				prev = mode;
				mode = MODE_LIFEUP;
			}
		}
		if(score==800){
			if(miss > 0 && mode != MODE_MISS){
				prev = mode;
				mode = MODE_LIFEUP;
			}
		}
		if(score==1000){
			step--;
			if(miss > 0 && mode != MODE_MISS){
				prev = mode;
				mode = MODE_LIFEUP;
			}
		}
		if(score > 1000 && score%500 == 0 ){
			if(miss > 0 && mode != MODE_MISS){
				prev = mode;
				mode = MODE_LIFEUP;
			}
		}
	}
	/**
	 * 初期化処理
	 */
	@Override
	public void start(SurfaceView view) {
		// A fresh registry is made on each start, and every layout style below adds its buttons to
		// it under the same BTN_ ids, so process works the same for any style.
		buttons=new ButtonList();

		// メインパネルを新規作成
		mainPanel = new CanvasPanel(PANEL_MAIN,null);
		// The root panel uses pixel size; the child panels below use fractions 0.0 to 1.0 of their
		// parent.
		mainPanel.setSize(0,0,view.getWidth(),view.getHeight());
		
		// メインパネルに背景設定
		mainPanel.background=new CanvasImage(0,mainPanel,Utl.getImage(view.getResources(),R.drawable.back,null));
		mainPanel.background.layout=2;

		int fl = 20;
		int ft = 20;
		
		// ※キャンバスの配置に関して※
		// Android端末はそれぞれ解像度が違うため、端末上で同じように見せるには、
		// 座標の指定も同じ比率にしなければならない。
		// そのため、キャンバスオブジェクトは大きさや位置を比率（0.0～1.0）で設定し、
		// 最終的な表示の際にそれを解像度比率で計算しなおすことにより
		// どの端末でも同じような配置に近いものになる。
		
		// 液晶表示エリアのパネル
		CanvasPanel pl1 = (CanvasPanel)mainPanel.addItem(new CanvasPanel(PANEL_DISPLAY,mainPanel));
		// The top 55% of the screen holds the LCD; the control panel below takes the other 45%.
		pl1.setSize(0,0,1.0f,0.55f);
		
		// LCD部分のパネル・・・比率維持のためパネルの中に設定
		lcp = (CanvasPanel)pl1.addItem(new CanvasPanel(PANEL_DSP_LCP,pl1));
		// 0.77 matches the 394/512 height-to-width ratio of the LCD reference image, so layouts on
		// the 512×394 grid keep their shape.
		lcp.aspect=0.77f;
		lcp.setAlign(2, 2);
		lcp.setSize(0,0,0.9f,0);

		// LCDの部品を個別に設定・・・本来ならパーツセットとしての取り扱いで変更したい！
		// 違う形のLCDの場合、イメージは同じ物を転用できるが、レイアウトを別の物にする必要がある（カスタムできる）
		// 作成時配置される場所を想定しているが、
		// CanvasImageの場合、個別のオフセット値を加えたので後からの変更も可能
		// 元画像サイズ（512 X 394）
		// サイズ変更可能としたが現状サイズ変更しないものとして考えている
		lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.lcd_frame,null)))
			.setSize(0,0,1.0f,1.0f);
		// fl and ft are a 20-unit frame inset, so 472×354 is the 512×394 reference minus 20 on
		// each side.
		lcp.addItem(new CanvasImage(IMG_BACKGROUND,lcp,Utl.getImage(view.getResources(),R.drawable.lcd_back,null)))
			.setLayout(512,394,fl,ft,472,354);
		lcp.addItem(new CanvasImage(IMG_BACK_A,lcp,Utl.getImage(view.getResources(),R.drawable.lcd_top,null)))
			.setLayout(512,394,fl,ft,472,354);
		lcp.addItem(new CanvasImage(IMG_JAMMER,lcp,Utl.getImage(view.getResources(),R.drawable.jam,null)))
			.setLayout(512,394,411,163,81,62);
		lcp.addItem(new CanvasImage(IMG_GAMEA,lcp,Utl.getImage(view.getResources(),R.drawable.game_a,null)))
			.setLayout(512,394,220,28,86,24);
		lcp.addItem(new CanvasImage(IMG_GAMEB,lcp,Utl.getImage(view.getResources(),R.drawable.game_b,null)))
			.setLayout(512,394,220,50,86,24);
		lcp.addItem(new CanvasImage(IMG_MISS,lcp,Utl.getImage(view.getResources(),R.drawable.text_miss,null)))
			.setLayout(512,394,325,32,64,24);
		lcp.addItem(new CanvasImage(IMG_MISS1,lcp,Utl.getImage(view.getResources(),R.drawable.miss,null)))
			.setLayout(512,394,390,30,33,29);
		lcp.addItem(new CanvasImage(IMG_MISS2,lcp,Utl.getImage(view.getResources(),R.drawable.miss,null)))
			.setLayout(512,394,420,30,33,29);
		lcp.addItem(new CanvasImage(IMG_MISS3,lcp,Utl.getImage(view.getResources(),R.drawable.miss,null)))
			.setLayout(512,394,450,30,33,29);

		// LCD上部は描画の最後に個別に描くため、パネル描画では非表示にしておく
		lcp.getItem(IMG_BACK_A).visible=false;
		
		// 行列のイメージを定義
		setImage(view,lcp,fl,ft);

		// コントロールパネルの設定
		CanvasPanel pl2 = (CanvasPanel)mainPanel.addItem(new CanvasPanel(PANEL_CONTROL,mainPanel));
		// It starts at 0.55, right below the display panel, and fills the rest of the height.
		pl2.setSize(0,0.55f,1.0f,0.45f);			// パネル全体に対する位置と大きさを設定
		
		// タイトルのイメージ設定
		CanvasImage img = (CanvasImage)pl2.addItem(new CanvasImage(IMG_TITLE,pl2,Utl.getImage(view.getResources(),R.drawable.t1,null)));
		// Only the upper part of the control panel holds the title, at 0.17 of its width.
		img.aspect=0.38f;
		img.setAlign(2,1);                //縦位置を上側に設定
		img.setSize(0,0,0.17f,0);

		// コントロールパネル内のパネル配置（３分割）・・・同じような処理なので差し替えたい！
		// ＊＊＊ ボタンのサイズを変更する場合がある場合にも対応してみたい ＊＊＊（ボタン位置も）
		
		// コントロールパネルの配置タイプ
		// (1) ３つの配置 左右はコントロール 中央に縦にボタン配置
		// (2) 左に左右コントロール、右にゲームＡＢとランキング
		// (3) 左にゲームＡＢとランキング、右に左右コントロール
		
		switch(Main.style){
		// Style 1 uses three panels each 0.3 wide with aspect 1.5 (left, centre, right). Any style
		// other than 1 to 3 registers no buttons at all.
		case 1:
			{
				// 左側パネル aspect=1.5f;
				CanvasPanel pl3 = (CanvasPanel)pl2.addItem(new CanvasPanel(PANEL_CTL_LEFT,pl2));
				pl3.aspect=1.5f;
				pl3.setAlign(1,2);
				pl3.setSize(0,0,0.3f,0);
	
				// 162×243 is the reference size of each 1.5-aspect panel (243/162 = 1.5); the
				// RIGHT button uses the same coordinates in its own panel.
				pl3.addItem(new CanvasButton(BTN_LEFT,pl3
						,view.getResources(),R.drawable.left,R.drawable.left_p,R.drawable.left))
						.setLayout(162,243,27,57,110,143);
				buttons.addButton(BTN_LEFT,(CanvasButton)pl3.getItem(BTN_LEFT));
				// 中央パネル aspect=1.5f
				CanvasPanel pl4 = (CanvasPanel)pl2.addItem(new CanvasPanel(PANEL_CTL_CENTER,pl2));
				pl4.aspect=1.5f;
				pl4.setAlign(2,2);
				pl4.setSize(0,0,0.3f,0);
	
				pl4.addItem(new CanvasButton(BTN_GAMEA,pl4
						,view.getResources(),R.drawable.m_game_a,R.drawable.m_game_a_p,R.drawable.m_game_a))
						.setLayout(162,243,20,00,117,80);
				buttons.addButton(BTN_GAMEA,(CanvasButton)pl4.getItem(BTN_GAMEA));
	
				pl4.addItem(new CanvasButton(BTN_GAMEB,pl4
						,view.getResources(),R.drawable.m_game_b,R.drawable.m_game_b_p,R.drawable.m_game_b))
						.setLayout(162,243,20,80,117,80);
				buttons.addButton(BTN_GAMEB,(CanvasButton)pl4.getItem(BTN_GAMEB));
	
				pl4.addItem(new CanvasButton(BTN_RANKING,pl4
						,view.getResources(),R.drawable.m_ranking,R.drawable.m_ranking_p,R.drawable.m_ranking))
						.setLayout(162,243,20,160,117,80);
				buttons.addButton(BTN_RANKING,(CanvasButton)pl4.getItem(BTN_RANKING));
	
				// 右側パネル aspect=1.5f;
				CanvasPanel pl5 = (CanvasPanel)pl2.addItem(new CanvasPanel(PANEL_CTL_RIGHT,pl2));
				pl5.aspect=1.5f;
				pl5.setAlign(3,2);
				pl5.setSize(0,0,0.3f,0);
	
				pl5.addItem(new CanvasButton(BTN_RIGHT,pl5
						,view.getResources(),R.drawable.right,R.drawable.right_p,R.drawable.right))
						.setLayout(162,243,27,57,110,143);
				buttons.addButton(BTN_RIGHT,(CanvasButton)pl5.getItem(BTN_RIGHT));
			}
			break;
		// Style 2 puts both arrows in a square 0.6-wide panel on the left (324×324 reference) and
		// the A/B/ranking column in a 0.4-wide panel (216×324, aspect 1.5) on the right.
		case 2:
			{
				// 左右ボタンパネル aspect=1.0f;
				CanvasPanel pl3 = (CanvasPanel)pl2.addItem(new CanvasPanel(PANEL_CTL_LEFT,pl2));
				pl3.aspect=1.0f;
				pl3.setAlign(1,2);
				pl3.setSize(0,0,0.6f,0);
	
				pl3.addItem(new CanvasButton(BTN_LEFT,pl3
						,view.getResources(),R.drawable.left,R.drawable.left_p,R.drawable.left))
						.setLayout(324,324,30,151,110,143);
				buttons.addButton(BTN_LEFT,(CanvasButton)pl3.getItem(BTN_LEFT));
	
				pl3.addItem(new CanvasButton(BTN_RIGHT,pl3
						,view.getResources(),R.drawable.right,R.drawable.right_p,R.drawable.right))
						.setLayout(324,324,160,151,110,143);
				buttons.addButton(BTN_RIGHT,(CanvasButton)pl3.getItem(BTN_RIGHT));

				// ゲームＡＢ・ランキングパネル aspect=1.5f
				CanvasPanel pl4 = (CanvasPanel)pl2.addItem(new CanvasPanel(PANEL_CTL_CENTER,pl2));
				pl4.aspect=1.5f;
				pl4.setAlign(3,2);
				pl4.setSize(0,0,0.4f,0);
	
				pl4.addItem(new CanvasButton(BTN_GAMEA,pl4
						,view.getResources(),R.drawable.m_game_a,R.drawable.m_game_a_p,R.drawable.m_game_a))
						.setLayout(216,324,50,40,117,80);
				buttons.addButton(BTN_GAMEA,(CanvasButton)pl4.getItem(BTN_GAMEA));
	
				pl4.addItem(new CanvasButton(BTN_GAMEB,pl4
						,view.getResources(),R.drawable.m_game_b,R.drawable.m_game_b_p,R.drawable.m_game_b))
						.setLayout(216,324,50,120,117,80);
				buttons.addButton(BTN_GAMEB,(CanvasButton)pl4.getItem(BTN_GAMEB));
	
				pl4.addItem(new CanvasButton(BTN_RANKING,pl4
						,view.getResources(),R.drawable.m_ranking,R.drawable.m_ranking_p,R.drawable.m_ranking))
						.setLayout(216,324,50,200,117,80);
				buttons.addButton(BTN_RANKING,(CanvasButton)pl4.getItem(BTN_RANKING));
			}
			break;
		// The mirror of style 2, with the menu column on the left and the arrow panel on the
		// right. The arrow x offsets (54, 184) differ from style 2's (30, 160).
		case 3:
			{
				// ゲームＡＢ・ランキングパネル aspect=1.5f
				CanvasPanel pl4 = (CanvasPanel)pl2.addItem(new CanvasPanel(PANEL_CTL_CENTER,pl2));
				pl4.aspect=1.5f;
				pl4.setAlign(1,2);
				pl4.setSize(0,0,0.4f,0);
	
				pl4.addItem(new CanvasButton(BTN_GAMEA,pl4
						,view.getResources(),R.drawable.m_game_a,R.drawable.m_game_a_p,R.drawable.m_game_a))
						.setLayout(216,324,50,40,117,80);
				buttons.addButton(BTN_GAMEA,(CanvasButton)pl4.getItem(BTN_GAMEA));
	
				pl4.addItem(new CanvasButton(BTN_GAMEB,pl4
						,view.getResources(),R.drawable.m_game_b,R.drawable.m_game_b_p,R.drawable.m_game_b))
						.setLayout(216,324,50,120,117,80);
				buttons.addButton(BTN_GAMEB,(CanvasButton)pl4.getItem(BTN_GAMEB));
	
				pl4.addItem(new CanvasButton(BTN_RANKING,pl4
						,view.getResources(),R.drawable.m_ranking,R.drawable.m_ranking_p,R.drawable.m_ranking))
						.setLayout(216,324,50,200,117,80);
				buttons.addButton(BTN_RANKING,(CanvasButton)pl4.getItem(BTN_RANKING));

				// 左右ボタンパネル aspect=1.0f;
				CanvasPanel pl3 = (CanvasPanel)pl2.addItem(new CanvasPanel(PANEL_CTL_RIGHT,pl2));
				pl3.aspect=1.0f;
				pl3.setAlign(3,2);
				pl3.setSize(0,0,0.6f,0);
	
				pl3.addItem(new CanvasButton(BTN_LEFT,pl3
						,view.getResources(),R.drawable.left,R.drawable.left_p,R.drawable.left))
						.setLayout(324,324,54,151,110,143);
				buttons.addButton(BTN_LEFT,(CanvasButton)pl3.getItem(BTN_LEFT));
	
				pl3.addItem(new CanvasButton(BTN_RIGHT,pl3
						,view.getResources(),R.drawable.right,R.drawable.right_p,R.drawable.right))
						.setLayout(324,324,184,151,110,143);
				buttons.addButton(BTN_RIGHT,(CanvasButton)pl3.getItem(BTN_RIGHT));
			}
			break;
		}
	}
	
	/**
	 * Adds every falling object, catcher and digit image to lcp and fills the arrays. Positions
	 * are offsets from the fl/ft frame inset on the 512×394 grid.
	 */
	private void setImage(SurfaceView view,CanvasPanel lcp,int fl,int ft){
		// *****************************************
		// ＮＩ（Mr.NIGET）イメージ設定
		// *****************************************
		ni1[0][0]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns1,null)));
		ni1[0][1]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns2,null)));
		ni1[0][2]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns3,null)));
		ni1[0][3]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns4,null)));
		ni1[0][4]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns5,null)));
		// Row 5 is the row past the catch window (posY 11 or 12) and reuses the row-0 picture at a
		// lower position.
		ni1[0][5]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns1,null)));

		ni1[1][0]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns1,null)));
		ni1[1][1]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns2,null)));
		ni1[1][2]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns3,null)));
		ni1[1][3]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns4,null)));
		ni1[1][4]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns5,null)));
		ni1[1][5]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns1,null)));

		ni1[2][0]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns1,null)));
		ni1[2][1]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns2,null)));
		ni1[2][2]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns3,null)));
		ni1[2][3]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns4,null)));
		ni1[2][4]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns5,null)));
		ni1[2][5]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns1,null)));

		ni1[3][0]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns1,null)));
		ni1[3][1]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns2,null)));
		ni1[3][2]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns3,null)));
		ni1[3][3]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns4,null)));
		ni1[3][4]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns5,null)));
		ni1[3][5]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns1,null)));
		// *****************************************
		// ＮＩ（Mr.NIGET）イメージ設定
		// *****************************************
		ni2[0][0]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns6,null)));
		// Type-2 objects use a separate set of pictures that the same lane/row grid indexes.
		ni2[0][1]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns7,null)));
		ni2[0][2]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns8,null)));
		ni2[0][3]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns9,null)));
		ni2[0][4]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns10,null)));
		ni2[0][5]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns6,null)));
		
		ni2[1][0]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns6,null)));
		ni2[1][1]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns7,null)));
		ni2[1][2]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns8,null)));
		ni2[1][3]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns9,null)));
		ni2[1][4]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns10,null)));
		ni2[1][5]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns6,null)));
		
		ni2[2][0]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns6,null)));
		ni2[2][1]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns7,null)));
		ni2[2][2]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns8,null)));
		ni2[2][3]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns9,null)));
		ni2[2][4]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns10,null)));
		ni2[2][5]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns6,null)));
		
		ni2[3][0]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns6,null)));
		ni2[3][1]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns7,null)));
		ni2[3][2]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns8,null)));
		ni2[3][3]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns9,null)));
		ni2[3][4]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns10,null)));
		ni2[3][5]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.ns6,null)));

		// レイアウト変更
		ni1[0][0].setLayout(512,394,fl+13,ft+ 65,40,40);
		// Type-1 columns are 100 units apart (15, 115, 215, 315) and rows 40 apart from 65 to 225,
		// then row 5 drops to 315.
		ni1[0][1].setLayout(512,394,fl+15,ft+105,40,40);
		ni1[0][2].setLayout(512,394,fl+15,ft+145,40,40);
		ni1[0][3].setLayout(512,394,fl+15,ft+185,40,40);
		ni1[0][4].setLayout(512,394,fl+15,ft+225,40,40);
		ni1[0][5].setLayout(512,394,fl+15,ft+315,40,40);

		ni1[1][0].setLayout(512,394,fl+115,ft+ 65,40,40);
		ni1[1][1].setLayout(512,394,fl+115,ft+105,40,40);
		ni1[1][2].setLayout(512,394,fl+115,ft+145,40,40);
		ni1[1][3].setLayout(512,394,fl+115,ft+185,40,40);
		ni1[1][4].setLayout(512,394,fl+115,ft+225,40,40);
		ni1[1][5].setLayout(512,394,fl+115,ft+315,40,40);

		ni1[2][0].setLayout(512,394,fl+215,ft+ 65,40,40);
		ni1[2][1].setLayout(512,394,fl+215,ft+105,40,40);
		ni1[2][2].setLayout(512,394,fl+215,ft+145,40,40);
		ni1[2][3].setLayout(512,394,fl+215,ft+185,40,40);
		ni1[2][4].setLayout(512,394,fl+215,ft+225,40,40);
		ni1[2][5].setLayout(512,394,fl+215,ft+315,40,40);
		
		ni1[3][0].setLayout(512,394,fl+315,ft+ 65,40,40);
		ni1[3][1].setLayout(512,394,fl+315,ft+105,40,40);
		ni1[3][2].setLayout(512,394,fl+315,ft+145,40,40);
		ni1[3][3].setLayout(512,394,fl+315,ft+185,40,40);
		ni1[3][4].setLayout(512,394,fl+315,ft+225,40,40);
		ni1[3][5].setLayout(512,394,fl+315,ft+315,40,40);

		// レイアウト変更
		ni2[0][0].setLayout(512,394,fl+ 50,ft+ 65,40,40);
		// Type-2 images sit 35 units right of the type-1 column for the same lane (50, 150, 250,
		// 350).
		ni2[0][1].setLayout(512,394,fl+ 50,ft+105,40,40);
		ni2[0][2].setLayout(512,394,fl+ 50,ft+145,40,40);
		ni2[0][3].setLayout(512,394,fl+ 50,ft+185,40,40);
		ni2[0][4].setLayout(512,394,fl+ 50,ft+225,40,40);
		ni2[0][5].setLayout(512,394,fl+ 50,ft+315,40,40);

		ni2[1][0].setLayout(512,394,fl+150,ft+ 65,40,40);
		ni2[1][1].setLayout(512,394,fl+150,ft+105,40,40);
		ni2[1][2].setLayout(512,394,fl+150,ft+145,40,40);
		ni2[1][3].setLayout(512,394,fl+150,ft+185,40,40);
		ni2[1][4].setLayout(512,394,fl+150,ft+225,40,40);
		ni2[1][5].setLayout(512,394,fl+150,ft+315,40,40);

		ni2[2][0].setLayout(512,394,fl+250,ft+ 65,40,40);
		ni2[2][1].setLayout(512,394,fl+250,ft+105,40,40);
		ni2[2][2].setLayout(512,394,fl+250,ft+145,40,40);
		ni2[2][3].setLayout(512,394,fl+250,ft+185,40,40);
		ni2[2][4].setLayout(512,394,fl+250,ft+225,40,40);
		ni2[2][5].setLayout(512,394,fl+250,ft+315,40,40);
		
		ni2[3][0].setLayout(512,394,fl+350,ft+ 65,40,40);
		ni2[3][1].setLayout(512,394,fl+350,ft+105,40,40);
		ni2[3][2].setLayout(512,394,fl+350,ft+145,40,40);
		ni2[3][3].setLayout(512,394,fl+350,ft+185,40,40);
		ni2[3][4].setLayout(512,394,fl+350,ft+225,40,40);
		ni2[3][5].setLayout(512,394,fl+350,ft+315,40,40);
		
		// *****************************************
		// 受け（Mr.GET）イメージ設定
		// *****************************************
		getImg[0]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.g1,null)));
		// Each catcher pose has its own size, so each one is placed separately.
		getImg[1]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.g2,null)));
		getImg[2]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.g3,null)));
		getImg[3]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.g4,null)));
		// レイアウト変更
		getImg[0].setLayout(512,394,fl+ 24,ft+260,72,56);
		getImg[1].setLayout(512,394,fl+126,ft+255,44,59);
		getImg[2].setLayout(512,394,fl+226,ft+255,47,58);
		getImg[3].setLayout(512,394,fl+320,ft+265,72,45);

		// *****************************************
		// スコアイメージ設定
		// *****************************************
		scrImg[0]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.s0,null)));
		scrImg[1]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.s1,null)));
		scrImg[2]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.s2,null)));
		scrImg[3]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.s3,null)));
		scrImg[4]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.s4,null)));
		scrImg[5]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.s5,null)));
		scrImg[6]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.s6,null)));
		scrImg[7]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.s7,null)));
		scrImg[8]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.s8,null)));
		scrImg[9]=(CanvasImage)lcp.addItem(new CanvasImage(0,lcp,Utl.getImage(view.getResources(),R.drawable.s9,null)));
		// レイアウト変更
		for(int i=0;i<10;i++){
			// All ten digits share the ones-place position and start hidden; draw paints the
			// needed digits at offsets from this spot.
			scrImg[i].setLayout(512,394,fl+130,ft+ 12,29,44);
			scrImg[i].visible=false;
		}
	}

	/**
	 * 処理メソッド
	 */
	@Override
	public void process(SurfaceView view) {
		// Every queued event is handled first; once the queue is empty one frame is simulated and
		// the method returns.
		for(;;){
			MotionEventEx event = Main.event();
			if(event==null){
				frame++;				
				switch(mode){
				case MODE_GAMEA:
				case MODE_GAMEB:
					// With step 8, the ticks fall on frames 4 and 8, which is 2 per 8 frames; with
					// step 7 they fall on frames 3 and 7, with gaps of 3 and 4.
					if(frame >= step || frame==step/2){
						if(jammer>0) jammer--;
						niSet();
						niGet();
					}
					break;
				case MODE_LIFEUP:
					eframe++;
					// Every estep frames the effect moves one step; after 6 steps (36 frames) one
					// miss is taken back and the saved mode resumes from frame 0.
					if(eframe >= estep){
						effect++;
						eframe = 0;
						// miss is lowered only here, at the end of the blinking, so draw can blink
						// the icon that is being removed.
						if(effect == 6){
							effect = 0;
							miss--;
							mode = prev;
							frame=0;
						}
					}
					if(eframe >= estep){
						eframe = 0;
					}
					break;
				case MODE_MISS:
					eframe++;
					if(eframe >= estep){
						effect++;
						eframe = 0;
						if(effect == 6){
							effect = 0;
							frame = 0;
							// The third miss ends the game. The score is stored under game type 1
							// for A or 2 for B, taken from prev, since mode is MISS here.
							if(miss>=3){
								Data.addScore(Main.context,0,new Date(),(prev==MODE_GAMEA)?1:2,score);
								mode = MODE_END;
								Main.setAdview(true);
							}else{
								// After a miss that does not end the game, every object is
								// cleared, including the one that passed, so play resumes on an
								// empty field.
								niList.clear();
								mode = prev;
							}
						}
					}
					if(eframe >= estep){
						eframe = 0;
					}
					break;
				}
				// The frame count runs from 1 to step in every mode, so the tick pattern starts
				// fresh when a game mode is entered.
				if(frame >= step){
					frame = 0;
				}
				break;
			}else{
				switch(event.action){
				case MotionEvent.ACTION_DOWN:
					{
						// The touch point is tested against the registered buttons; a point that
						// hits none matches no case below.
						int button = buttons.pressed(event.getX, event.getY);
						switch(button){
						case BTN_RIGHT:
							if(mode==MODE_GAMEA||mode==MODE_GAMEB){
								// The catcher stays within lanes 0..3; pressing at an edge does
								// nothing.
								getter.posX=(getter.posX==3)?3:getter.posX+1;
								// Checking at once lets a catch register on the press instead of
								// waiting for the next tick.
								niGet();
							}
							break;
						case BTN_LEFT:
							if(mode==MODE_GAMEA||mode==MODE_GAMEB){
								getter.posX=(getter.posX==0)?0:getter.posX-1;
								niGet();
							}
							break;
						case BTN_GAMEA:
							// Starting a game is allowed only from idle or after game over, which
							// also guards initGame from running mid-game.
							if(mode==MODE_RESET||mode==MODE_END){
								Main.setAdview(false);
								initGame();
								prev=MODE_GAMEA;
								mode=MODE_GAMEA;
								Log.v("2Get","GAME A");
							}
							break;
						case BTN_GAMEB:
							if(mode==MODE_RESET||mode==MODE_END){
								Main.setAdview(false);
								initGame();
								prev=MODE_GAMEB;
								mode=MODE_GAMEB;
								Log.v("2Get","GAME B");
							}
							break;
						case BTN_RANKING:
							// ランキングを表示
							if(mode==MODE_RESET||mode==MODE_END){
								// The game thread is stopped before the ranking screen opens.
								Main.interruptThread();
								Intent intent = new Intent(Main.context,RankDevice.class);
								Main.context.startActivity(intent);
							}
							break;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// Releasing anywhere clears the pressed look of every button.
					buttons.clearPressed();
					break;
				}
			}
		}
	}

	/**
	 * 描画メソッド
	 */
	@Override
	public void draw(Canvas canvas) {
		// Visibility is rebuilt from game state on every call, but only in the modes listed below.
		// In MODE_RESET the items keep whatever flags they already have.
		Paint paint = new Paint();
		
		// 画面の背景を黒くする
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawPaint(paint);

		// Drawing order is the panels, then the score digits, then IMG_BACK_A on top.
		// start hides that item so the panel pass skips it.
		if(mainPanel!=null && lcp!=null){
			// 一旦ＮＩを全てクリア
			switch(mode){
			// Every NI image is hidden first, so images from objects that have moved or been
			// removed do not remain.
			case MODE_GAMEA:
			case MODE_GAMEB:
			case MODE_LIFEUP:
			case MODE_MISS:
			case MODE_END:
				for(int i=0;i<4;i++){
					for(int j=0;j<6;j++){
						ni1[i][j].visible=false;
						ni2[i][j].visible=false;
					}
				}
				// ＮＩリストの内容に基づいて画像を設定
				for(Ni ni: niList){
					int tx=ni.posX;
					// posY 1 or 2 maps to row 0, 9 or 10 to row 4 (the catch row), and 11 or 12 to
					// row 5.
					int ty=(ni.posY-1)/2;
					if(ni.type==1){
						if(mode!=MODE_MISS){
							ni1[tx][ty].visible=true;
						}else{
							// During a miss, only objects past posY 10 blink (shown when effect is
							// even); the rest stay lit.
							ni1[tx][ty].visible=(ni.posY > 10)?effect%2==0:true;
						}
					}else{
						// On odd rows a type-2 object is drawn one column over: lanes 0..2 move
						// right and lane 3 moves left. For example lane 1 at posY 3 (row 1) uses
						// ni2[2][1].
						if(ty%2!=0){
							if(ni.posX==3){
								tx--;
							}else{
								tx++;
							}
						}
						if(mode!=MODE_MISS){
							ni2[tx][ty].visible=true;
						}else{							
							ni2[tx][ty].visible=(ni.posY > 10)?effect%2==0:true;
						}
					}
				}
				
				// Ｇｅｔの表示設定
				for(int i=0;i<4;i++){
					// Only the image at the catcher's lane is shown.
					getImg[i].visible=(getter.posX == i);
				}
				
				// ライフの表示設定
				if(mode == MODE_MISS){
					// The icon whose index equals the current miss count blinks. For example with
					// miss at 2, MISS1 stays lit, MISS2 shows when effect is even, and MISS3 is
					// hidden.
					lcp.getItem(IMG_MISS).visible=(miss>0);
					lcp.getItem(IMG_MISS1).visible=(miss>0 && (miss!=1||effect%2==0));
					lcp.getItem(IMG_MISS2).visible=(miss>1 && (miss!=2||effect%2==0));
					lcp.getItem(IMG_MISS3).visible=(miss>2 && (miss!=3||effect%2==0));
				}else if(mode == MODE_LIFEUP){
					// Life-up uses the same blinking; miss drops only when the effect ends, so the
					// icon about to go away is the one that blinks.
					lcp.getItem(IMG_MISS).visible=(miss>0);
					lcp.getItem(IMG_MISS1).visible=(miss>0 && (miss!=1||effect%2==0));
					lcp.getItem(IMG_MISS2).visible=(miss>1 && (miss!=2||effect%2==0));
					lcp.getItem(IMG_MISS3).visible=(miss>2 && (miss!=3||effect%2==0));
				}else{
					lcp.getItem(IMG_MISS).visible=(miss>0);
					lcp.getItem(IMG_MISS1).visible=(miss>0);
					lcp.getItem(IMG_MISS2).visible=(miss>1);
					lcp.getItem(IMG_MISS3).visible=(miss>2);
				}

				// 妨害電波表示設定
				lcp.getItem(IMG_JAMMER).visible=(jammer>0);
				
				// 現在または直前の状態がゲームＡ／Ｂの場合は点灯・・・他の場合は消灯
				lcp.getItem(IMG_GAMEA).visible=(mode==MODE_GAMEA || prev==MODE_GAMEA);
				// A label also stays lit through MISS, LIFEUP and END, because prev still holds
				// the game mode that was played.
				lcp.getItem(IMG_GAMEB).visible=(mode==MODE_GAMEB || prev==MODE_GAMEB);
				
				break;
			}
			
			// 背景の描画
			mainPanel.draw(canvas);

			// スコア表示処理
			int scr = score%10;
			// The ones digit is drawn at its own layout spot and each higher place is shifted left
			// by 1.2 digit widths. Only the lowest four digits are drawn, for example 57 draws 7
			// and then 5 to its left.
			scrImg[scr].draw(canvas);
			if(score > 9){
				scr = (score/10)%10;
				// The shift uses the width and position of the image being drawn, which match for
				// all digits because they share one layout.
				scrImg[scr].draw(canvas,scrImg[scr].left-(int)(scrImg[scr].width*1.2), scrImg[scr].top);
			}
			if(score > 99){
				scr = (score/100)%10;
				scrImg[scr].draw(canvas,scrImg[scr].left-(int)(scrImg[scr].width*2.4), scrImg[scr].top);
			}
			if(score > 999){
				scr = (score/1000)%10;
				scrImg[scr].draw(canvas,scrImg[scr].left-(int)(scrImg[scr].width*3.6), scrImg[scr].top);
			}
			
			// LCD上部の描画
			lcp.getItem(IMG_BACK_A).draw(canvas);
		}

		// 本来のスクリーンの外枠を表示
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(4);
		// Two 4-pixel outlines are drawn inset from the root panel edges, grey at 4 and blue at 2.
		canvas.drawRect(new Rect(4,4,mainPanel.width-4,mainPanel.height-4),paint);
		
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(4);
		canvas.drawRect(new Rect(2,2,mainPanel.width-2,mainPanel.height-2),paint);
	}
}
