/*
 * Builds a window holding a 10 by 10 grid of NodePanel cells and lets the user draw winds across
 * it with the mouse. A toolkit-wide mouse listener turns presses, drags and releases into Wind
 * objects: a press with button 1 or 3 appends a new wind, drags push the cells under the pointer
 * onto the newest wind's path, and a release either marks that wind complete or drops it. A
 * one-second Swing timer repaints the frame and steps each wind, removing those whose life has
 * reached 0. The wind list is shared by the listener and the timer, and both run on the event
 * dispatch thread.
 */
package nimbus;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class Nimbus {
    

    public static void main(String[] args) {        
    	
        // Building the window is deferred to the event dispatch thread, where the later listener
        // and timer callbacks also run.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });
    }
    
    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event-dispatching thread.
     */
    private static void createAndShowGUI() {
        //Create and set up the window.
        JFrame f = new JFrame("Swing Paint Demo");
        // Closing the window ends the process, which also stops the timer.
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setSize(500,500);
        // Ten rows of ten; with the 100 cells added row by row below, nodes[i][j] lands in row i,
        // column j.
        f.setLayout(new GridLayout(10,10));
        
        // Winds in creation order, so the newest is last, which the release and drag handlers rely
        // on; declared final so both anonymous classes can capture it.
        final ArrayList<Wind> wind = new ArrayList<Wind>();
        
        // A global listener sees mouse events for every cell, so one handler follows a drag across
        // panels. Without the motion mask no drag events arrive.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener(){

			public void eventDispatched(AWTEvent event) {
				if (event instanceof MouseEvent){
					MouseEvent evt = (MouseEvent) event;
					if (evt.getID() == MouseEvent.MOUSE_PRESSED){
						if (evt.getButton() == MouseEvent.BUTTON1){
							// Life 10: the timer steps this wind on ten ticks, bringing life to 0,
							// and removes it on the eleventh.
							wind.add(new Wind(10));
						}
						if (evt.getButton() == MouseEvent.BUTTON3){
							// Life -1 is never decremented by Wind.iterate, so the timer never
							// removes this wind.
							wind.add(new Wind(-1));
						}
					}
					// Release acts on the newest wind and expects a press to have added one. A
					// path of fewer than two cells moves nothing, so that wind is dropped instead
					// of being marked complete. Other buttons add no wind, so they are ignored here
					// and in the drag below.
					if (evt.getID() == MouseEvent.MOUSE_RELEASED
							&& (evt.getButton() == MouseEvent.BUTTON1 || evt.getButton() == MouseEvent.BUTTON3)){
						if (wind.get(wind.size()-1).path.size() > 1)
							wind.get(wind.size()-1).complete = true;
						else wind.remove(wind.size()-1);
					}
					// The held-button mask decides here rather than getButton, so a drag with
					// button 1 or 3 down extends the newest wind.
					if (evt.getID() == MouseEvent.MOUSE_DRAGGED && (evt.getModifiersEx()
							& (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.BUTTON3_DOWN_MASK)) != 0){
						Point point = evt.getPoint();
						// The point is in the coordinates of the event's source, so the lookup
						// starts from that component; a null result or a component that is not a
						// cell adds nothing.
						Component component =
						 SwingUtilities.getDeepestComponentAt(evt.getComponent(), point.x, point.y);
						if (component != null && component instanceof NodePanel){
							NodePanel comp = (NodePanel) component;
							// Stack.peek on an empty path would throw, so the first cell is pushed
							// here; the check below then finds it on top and skips a second push.
							if (wind.get(wind.size()-1).path.isEmpty()){
								wind.get(wind.size()-1).add(comp);
							}
							// Many drag events fire inside one cell, so a cell is pushed only when
							// it differs from the top; it can still recur later, as in a path A,
							// B, A.
							if (!wind.get(wind.size()-1).peek().equals(comp)){
								wind.get(wind.size()-1).add(comp);
							}
						}
					}
				}
				
			}
        	
        },
        AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
        );

        final NodePanel[][] nodes = new NodePanel[10][10];
        
        // The outer ring (rows 0 and 9, columns 0, 1 and 9) uses one set of arguments and the
        // interior another; in the interior, [2][3] and [3][3] end in 2 and [6][5] ends in 4.
        nodes[0][0] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[0][1] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[0][2] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[0][3] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[0][4] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[0][5] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[0][6] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[0][7] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[0][8] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[0][9] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[1][0] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[1][1] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[1][2] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[1][3] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[1][4] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[1][5] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[1][6] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[1][7] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[1][8] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[1][9] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[2][0] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[2][1] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[2][2] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[2][3] = new NodePanel(10, 10, 0, 50, false, 2);
        nodes[2][4] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[2][5] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[2][6] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[2][7] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[2][8] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[2][9] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[3][0] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[3][1] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[3][2] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[3][3] = new NodePanel(10, 10, 0, 50, false, 2);
        nodes[3][4] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[3][5] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[3][6] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[3][7] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[3][8] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[3][9] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[4][0] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[4][1] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[4][2] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[4][3] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[4][4] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[4][5] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[4][6] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[4][7] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[4][8] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[4][9] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[5][0] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[5][1] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[5][2] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[5][3] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[5][4] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[5][5] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[5][6] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[5][7] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[5][8] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[5][9] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[6][0] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[6][1] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[6][2] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[6][3] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[6][4] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[6][5] = new NodePanel(10, 10, 0, 50, false, 4);
        nodes[6][6] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[6][7] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[6][8] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[6][9] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[7][0] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[7][1] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[7][2] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[7][3] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[7][4] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[7][5] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[7][6] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[7][7] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[7][8] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[7][9] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[8][0] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[8][1] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[8][2] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[8][3] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[8][4] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[8][5] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[8][6] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[8][7] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[8][8] = new NodePanel(10, 10, 0, 50, false, 1);
        nodes[8][9] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[9][0] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[9][1] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[9][2] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[9][3] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[9][4] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[9][5] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[9][6] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[9][7] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[9][8] = new NodePanel(80, 10, 0, 50, false, 0);
        nodes[9][9] = new NodePanel(80, 10, 0, 50, false, 0);
        
        

        // Adding in row-major order matches how GridLayout fills its cells, so array positions and
        // screen positions agree.
        for (int i = 0; i < nodes.length; i++) {
			for (int j = 0; j < nodes[i].length; j++) {
				f.add(nodes[i][j]);
			}
		}
        // Shown once the cells are in, so the frame lays them out.
        f.setVisible(true);

        // One timer tick per second, so a wind with life 10 gets about ten seconds of steps.
        int delay = 1000; //milliseconds
        ActionListener taskPerformer = new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent evt) {
            	// repaint only queues a paint that runs after this handler returns, so the updates
            	// below are what gets drawn.
            	f.repaint();
	            // Each tick either removes a wind or steps it, never both.
	            for (int i = 0; i < wind.size(); i++){
	            	if (wind.get(i).life == 0) {
	            		wind.remove(i);
	            		// Stepping back keeps the wind that slid into slot i from being skipped:
	            		// removing index 0 of [A, B] moves B to 0, and i goes to -1 and then back
	            		// to 0.
	            		i--;
	            	}
	            	else wind.get(i). iterate();
	            }
            }
        };
        // Swing timers fire on the event dispatch thread, the same thread as the mouse listener,
        // so the list is never touched from two threads at once.
        new Timer(delay, taskPerformer).start();

    }
}
